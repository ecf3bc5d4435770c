/*
 * Feeds the home page banner pager. The pages are the supplied ImageViews, and the banner data
 * only gives page titles. instantiateItem adds the prepared ImageView for a position and gives it
 * a click listener. The listener reports that position to SetBannerOnClick, and destroyItem
 * removes the view again.
 */
package com.caltara.test.ewatersys.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caltara.test.ewatersys.model.AdDomain;

import java.util.List;

/**
 * 首页广告轮播：每页一张图片，点击图片回调其位置
 */
public class RotationAdapter extends PagerAdapter {
    private List<AdDomain.ResultBean> banners;
    private List<ImageView> imageViews;
    private SetBannerOnClick bannerListener;

    public interface SetBannerOnClick {
        void setBannerOnClick(int position);
    }

    /**
     * @param banners    广告数据，与图片一一对应
     * @param imageViews 每页的图片
     */
    public RotationAdapter(List<AdDomain.ResultBean> banners, List<ImageView> imageViews) {
        this.banners = banners;
        this.imageViews = imageViews;
    }

    public void setBannerListener(SetBannerOnClick bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    public int getCount() {
        // The page count follows imageViews, not banners, so any extra banner entries never become
        // pages.
        return imageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page key is the ImageView itself, which is what instantiateItem returns.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // Views come from the supplied list rather than being created. A view still attached
        // elsewhere would make addView throw, so destroyItem must detach it first.
        ImageView imageView = imageViews.get(position);
        // Set again each time the page is instantiated, with that page's position.
        imageView.setOnClickListener(v -> {
            if (bannerListener != null) {
                bannerListener.setBannerOnClick(position);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions beyond the banner data give no title rather than an index error.
        return position < banners.size() ? banners.get(position).getTitle() : null;
    }
}
