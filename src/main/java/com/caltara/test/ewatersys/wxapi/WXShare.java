package com.caltara.test.ewatersys.wxapi;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.caltara.test.ewatersys.presenter.HydrosphereHelp;

/**
 * 微信分享. The WeChat SDK is not part of the build, so this opens the system share sheet with the
 * link and then announces "shareSuccess" on the local broadcast manager, as the WeChat reply
 * would, for the screens that count shares, and tells the server of the share as the WeChat reply does.
 */
public class WXShare {
    public static final String SHARE_SUCCESS = "shareSuccess";
    private static final WXShare instance = new WXShare();
    private Context context;

    public static WXShare getInstance() {
        return instance;
    }

    public WXShare init(Context context) {
        this.context = context;
        return this;
    }

    /** scene 0 shares to a chat, 1 to Moments. thumbUrl can't go into a plain text share, so it is not sent. */
    public void share(String url, String title, String description, String thumbUrl, int scene) {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + url);
        context.startActivity(Intent.createChooser(send, scene == 1 ? "分享到朋友圈" : "分享给微信好友")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(SHARE_SUCCESS));
        new HydrosphereHelp(context).shareWXArticleSucc();
    }
}
