/*
 * Shows a share sheet dialog configured through a fluent Builder. The Builder holds the context,
 * the title (by default the app name), the URL, description, thumbnail and id. Builder.show
 * creates a OneKeyShare that inflates onkey_share into a Dialog and listens to its views. Each tap
 * closes the dialog. A tap on a share target hands the builder's values to WXShare (with scene 0
 * or 1), to MyQQShare, or to ContactGroupActivity as intent extras.
 */
package com.caltara.test.ewatersys.share;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.im.module.ContactGroupActivity;
import com.caltara.test.ewatersys.wxapi.BaseUiListener;
import com.caltara.test.ewatersys.wxapi.MyQQShare;
import com.caltara.test.ewatersys.wxapi.WXShare;

/**
 * 一键分享
 */
public class OneKeyShare implements View.OnClickListener {
    /**
     * The builder is kept, not copied, so onClick reads its field values at the moment of the
     * click.
     */
    private Builder builder;
    /**
     * This is set in show() before any listener can fire, so onClick can rely on it being
     * non-null.
     */
    private Dialog dialog;

    private OneKeyShare(Builder builder){
        this.builder = builder;
    }

    /**
     * 显示
     */
    private void show(){
        // Passing a null parent means the layout's root layout params are not applied until the
        // dialog sets the content.
        View view = View.inflate(builder.context,R.layout.onkey_share,null);
        // rl_view, like tv_cancel, only closes the dialog.
        view.findViewById(R.id.rl_view).setOnClickListener(this);
        view.findViewById(R.id.tv_weixin).setOnClickListener(this);
        view.findViewById(R.id.tv_friends).setOnClickListener(this);
        view.findViewById(R.id.tv_caltara).setOnClickListener(this);
        view.findViewById(R.id.tv_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);

        dialog = new Dialog(builder.context, R.style.chart_dynamic_value);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_view :
                dialog.cancel();
                break;
            case R.id.tv_weixin :
                dialog.cancel();
                // This differs from the tv_friends case only in the last argument, 0 here and 1
                // there.
                WXShare.getInstance().init(builder.context).share(builder.url,builder.title,builder.description,builder.thumbUrl,0);
                dialog.cancel();
                break;
            case R.id.tv_friends :
                dialog.cancel();
                WXShare.getInstance().init(builder.context).share(builder.url,builder.title,builder.description,builder.thumbUrl,1);
                dialog.cancel();
                break;
            case R.id.tv_caltara :
                // The share fields are passed to the in-app contact screen under these extra keys.
                Intent intent = new Intent(builder.context,ContactGroupActivity.class);
                intent.putExtra("title", builder.title);
                intent.putExtra("url", builder.url);
                intent.putExtra("description", builder.description);
                intent.putExtra("thumbUrl", builder.thumbUrl);
                intent.putExtra("id", builder.id);
                builder.context.startActivity(intent);
                dialog.cancel();
                break;
            case R.id.tv_qq :
                MyQQShare.getInstance().init(builder.context).share(builder.title,builder.url,builder.thumbUrl);
                dialog.cancel();
                break;
            case R.id.tv_cancel :
                dialog.cancel();
                break;
        }
    }

    public static class Builder{
        private Context context;
        private String title;
        /**
         * Default link, used when no setUrl call provides a non-empty value.
         */
        private String url = "https://www.pgyer.com/APP_ID";
        private String description = "享你所想";
        private String thumbUrl = "";
        private int id;
        private BaseUiListener baseUiListener;

        public Builder(Context context){
            this.context = context;
            // The title defaults to the app_name string, so the context must be non-null.
            this.title = context.getResources().getString(R.string.app_name);
        }

        public Builder setTitle(String title){
            this.title = title;
            return this;
        }

        public Builder setId(int id){
            this.id = id;
            return this;
        }

        public Builder setBaseUILListener(BaseUiListener baseUiListener){
            this.baseUiListener = baseUiListener;
            return this;
        }

        /**
         * Type 0 reads thumbUrl at call time, so setThumbUrl must come first for the cover to be
         * filled in. Any other type uses serverId itself as the link unless it is empty. The
         * values are joined into the link as given.
         */
        public Builder setUrl(int type,String serverId){
            if(type==0){//直播
                this.url = "http://x.share.example/live/?title="+serverId+"&cover="+this.thumbUrl;
            }else if(type==1){//文章
                this.url = "http://x.share.example/article/?serverId="+serverId;
            }else if(type==2){//服务
                this.url = "http://x.share.example/server/?serverId="+serverId;
            }else{//其它
                if(!TextUtils.isEmpty(serverId))this.url = serverId;
            }

            return this;
        }

        public Builder setUrl(String url){
            // A null or empty URL is ignored, and the earlier value is kept.
            if(!TextUtils.isEmpty(url))this.url = url;
            return this;
        }

        public Builder setDescription(String description){
            // Unlike the URL and thumbnail setters, this accepts null and empty values.
            this.description = description;
            return this;
        }

        public Builder setThumbUrl(String thumbUrl){
            // A null or empty thumbnail keeps the "" default.
            if(!TextUtils.isEmpty(thumbUrl))this.thumbUrl = thumbUrl;
            return this;
        }

        /**
         * Each call makes a new OneKeyShare with its own dialog.
         */
        public OneKeyShare show(){
            OneKeyShare oks = new OneKeyShare(this);
            oks.show();
            return oks;
        }
    }
}
