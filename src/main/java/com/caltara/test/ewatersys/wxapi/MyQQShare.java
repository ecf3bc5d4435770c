package com.caltara.test.ewatersys.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * QQ 分享. The QQ SDK is not part of the build, so this opens the system share sheet with the
 * title and link. From an activity it is started with request code 10103, the code the callers'
 * onActivityResult hands to Tencent.onActivityResultData.
 */
public class MyQQShare {
    public static final int REQUEST_QQ_SHARE = 10103;
    private static final MyQQShare instance = new MyQQShare();
    private Context context;

    public static MyQQShare getInstance() {
        return instance;
    }

    public MyQQShare init(Context context) {
        this.context = context;
        return this;
    }

    /** thumbUrl can't go into a plain text share, so it is not sent. */
    public void share(String title, String url, String thumbUrl) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        Intent chooser = Intent.createChooser(send, "分享到QQ");
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(chooser, REQUEST_QQ_SHARE);
        } else {
            context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
