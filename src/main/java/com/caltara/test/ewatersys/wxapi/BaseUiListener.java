package com.caltara.test.ewatersys.wxapi;

import android.content.Context;

import com.caltara.test.ewatersys.presenter.HydrosphereHelp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ 分享回调: a completed share is told to the server (HydrosphereHelp.shareArticleSucc), which then
 * announces it on the local broadcast manager as "QQShareSuccess", which the article screens listen for.
 * init(context) must come first.
 */
public class BaseUiListener implements IUiListener {
    public static final String QQ_SHARE_SUCCESS = "QQShareSuccess";
    private static final BaseUiListener instance = new BaseUiListener();
    private Context context;

    public static BaseUiListener getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onComplete(Object response) {
        new HydrosphereHelp(context).shareArticleSucc();
    }

    @Override
    public void onError(UiError error) {
    }

    @Override
    public void onCancel() {
    }
}
