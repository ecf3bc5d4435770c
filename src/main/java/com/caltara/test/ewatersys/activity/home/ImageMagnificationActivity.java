package com.caltara.test.ewatersys.activity.home;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;

/**
 * Full-screen pager of images given as URLs; tapping any image closes the screen.
 */
public class ImageMagnificationActivity extends BaseAppCompatActivity {
   private ViewPager viewPager;


    private ImageView[] mImageViews;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_magnification;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager) findViewById(R.id.vp_image_magnification);
    }

    @Override
    protected void initData() {
        // Expects a String[] under "imageList" and an optional int under "position" (0 when
        // absent, per Bundle.getInt).
        if(getIntent()!=null&&getIntent().getExtras()!=null) {
            Bundle bundle=getIntent().getExtras();
            String[] urlList = bundle.getStringArray("imageList");
            // With no URLs there is nothing to page through, so the screen closes at once.
            if(urlList==null||urlList.length==0){
                finish();
                return;
            }
           int position =bundle.getInt("position");
            // One slot per URL, filled as pages are created, so destroyItem can remove the view
            // for a given index.
            mImageViews = new ImageView[urlList.length];
            viewPager.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return urlList.length;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    ImageView myImageView = new ImageView(ImageMagnificationActivity.this);

                    // A Glide load error is caught so that page creation still completes; the page
                    // then shows an empty ImageView.
                    try {
                      Glide.with(ImageMagnificationActivity.this).load(urlList[position]).into(myImageView);
                    } catch (Exception e) {
                    }

                    myImageView.setOnClickListener(v -> {
                        finish();
                        // Must follow finish() directly for the scale animation to replace the
                        // default exit transition.
                        overridePendingTransition(R.anim.scale_in,R.anim.scale_out);
                    });
                    container.addView(myImageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mImageViews[position] = myImageView;
                    return myImageView;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(mImageViews[position]);
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // The page key returned by instantiateItem is the ImageView itself.
                    return view == object;
                }
            });

            // Set after the adapter so the requested index refers to existing pages.
            viewPager.setCurrentItem(position);

        }
    }

    @Override
    protected void setListener() {

    }

}
