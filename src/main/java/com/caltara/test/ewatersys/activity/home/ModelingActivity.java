/*
 * Opens the process-simulation web page in the shared WebView screen. It supplies only a title and
 * an address, taken from preferences or, when that is empty, a fixed fallback, with the login
 * token appended as a query parameter.
 */
package com.caltara.test.ewatersys.activity.home;

import android.text.TextUtils;

import com.caltara.test.ewatersys.activity.me.WebSiteActivity;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.SpfsUtils;

/**
 * 工艺模拟：打开水厂的建模页面（模块地址里的 modeladress，未下发时用建模系统地址），带上登录 token。
 */
public class ModelingActivity extends WebSiteActivity {

    @Override
    protected String getPageTitle() {
        return "工艺模拟";
    }

    @Override
    protected String getPageUrl() {
        String url = SpfsUtils.readString(this, SpfsUtils.MODEL_ADRESS);
        if (TextUtils.isEmpty(url)) {
            url = APIUtils.MODELING_URL;
        }
        // The separator depends on whether the address already has a query part: an address x
        // becomes x?token=T, while x?a=1 becomes x?a=1&token=T.
        return url + (url.contains("?") ? "&" : "?") + "token=" + MySelfInfo.getInstance().getEtoken();
    }
}
