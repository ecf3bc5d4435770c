/*
 * A TextActivity with its own title and launcher; the bundle passed to gotoActivity becomes the
 * intent's extras, which TextActivity reads for the text.
 */
package com.caltara.test.ewatersys.zxing.result;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 扫码结果：商品条码或 ISBN。
 */
public class BarcodeActivity extends TextActivity {

    public static void gotoActivity(Activity activity, Bundle bundle) {
        activity.startActivity(new Intent(activity, BarcodeActivity.class).putExtras(bundle));
    }

    @Override
    protected String getResultTitle() {
        return "条形码";
    }
}
