// Stand-in for the Tencent IM demo's LoginBusiness (a demo module no registry serves).
package com.tencent.qcloud.presentation.business;

import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

public class LoginBusiness {
    // The same app id and account type the app's own login code uses.
    private static final int SDK_APP_ID = 1400029710;
    private static final int ACCOUNT_TYPE = 12559;

    private LoginBusiness() {
    }

    public static void loginIm(String identify, String userSig, TIMCallBack callBack) {
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(SDK_APP_ID));
        user.setIdentifier(identify);
        TIMManager.getInstance().login(SDK_APP_ID, user, userSig, callBack);
    }
}
