/*
 * Loads banner images with Glide into the banner's ImageView; path may be any source Glide
 * accepts.
 */
package com.caltara.test.ewatersys.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图用Glide加载图片（地址、文件、资源id等Glide支持的类型）
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // One drawable serves both as the placeholder while loading and as the image shown when
        // loading fails.
        Glide.with(context).load(path).placeholder(R.drawable.test_babanner2).error(R.drawable.test_babanner2).into(imageView);
    }
}
