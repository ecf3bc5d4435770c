/*
 * A TextActivity that only swaps the toolbar title; gotoActivity starts it with the caller's
 * bundle as extras, so it shows the same SCAN_RESULT text.
 */
package com.caltara.test.ewatersys.zxing.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 扫码结果：名片（姓名、电话、邮箱等）。
 */
public class AddressBookActivity extends TextActivity {

    public static void gotoActivity(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, AddressBookActivity.class).putExtras(bundle));
    }

    @Override
    protected String getResultTitle() {
        return "名片";
    }
}
