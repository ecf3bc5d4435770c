/*
 * Shows a three-page, full-screen image pager that advances by itself and then opens
 * LoginActivity. A SplashHandler acts on two message codes: 100 moves the pager one page forward,
 * and 200 opens the login screen and finishes. setListener queues a 100 after 1666 ms and a 200
 * after 5000 ms. Each page change then queues the next 100, or a 200 on the last page, so
 * auto-advance chains through onPageSelected. A finger on the pager pauses auto-advance and
 * rightward drags are blocked, and onDestroy drops every pending message.
 */
package com.caltara.test.ewatersys.activity.splash;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.utils.ActivityUtil;

import java.util.ArrayList;

public class GuideActivity extends BaseAppCompatActivity implements View.OnClickListener
        , ViewPager.OnPageChangeListener, View.OnTouchListener {

    private ViewPager viewpagerSplash;
    private ArrayList<ImageView> mImageList;
    private SplashHandler mHandler;
    /**
     * Index of the current page; the handler pre-increments it to choose the next page.
     */
    private int mPosition;

    private Button btnStartMain;

    /**
     * Drawable for each page; entry i is shown in mImageList.get(i), so both lists must have the
     * same length.
     */
    private int[] nfIds = {R.drawable.nf_one, R.drawable.nf_two, R.drawable.nf_three};
    /**
     * X of the last touch point that was not a rightward move, compared by onTouch to detect drags
     * toward earlier pages.
     */
    private float beforeX;

    @Override
    protected int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    @Override
    protected boolean isShowBacking() {
        return false;
    }

    @Override
    protected void initView() {
        viewpagerSplash = (ViewPager) findViewById(R.id.viewpager_guide);
        btnStartMain = (Button) findViewById(R.id.btn_start_main);
    }

    @Override
    protected void initData() {

        mHandler = new SplashHandler();

        mImageList = new ArrayList<>();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Builds one reusable ImageView per drawable, each filling the pager; the images are
        // loaded later by the adapter.
        for (int i = 0; i < nfIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(params);
            mImageList.add(imageView);
        }
        viewpagerSplash.setAdapter(new SplashPagerAdapter());
    }

    @Override
    protected void setListener() {
        btnStartMain.setOnClickListener(this);
        viewpagerSplash.addOnPageChangeListener(this);
        viewpagerSplash.setOnTouchListener(this);
        // The 200 fires at 5000 ms whatever page is showing, unless an earlier 200 was already
        // handled and removed it.
        mHandler.sendEmptyMessageDelayed(200, 5000);
        mHandler.sendEmptyMessageDelayed(100, 1666);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_main:
                mHandler.sendEmptyMessage(200);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // Reached both by a swipe and by the handler's setCurrentItem, so scheduling the next
        // message here keeps auto-advance going page after page.
        if (mPosition == (mImageList.size() - 1)) {
            btnStartMain.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(200, 1666);
        } else {
            btnStartMain.setVisibility(View.GONE);
            mHandler.sendEmptyMessageDelayed(100, 1666);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // Drops delayed 100s and 200s so none can run after destruction and touch views or start
        // LoginActivity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class SplashPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mImageList.get(position);
            // The image is reloaded each time the page is instantiated, because destroyItem may
            // have removed the view.
            Glide.with(GuideActivity.this).load(Integer.valueOf(nfIds[position])).into
                    (imageView);
            container.addView(mImageList.get(position));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // Clearing queued 100s first collapses duplicates, for example one from
                    // ACTION_UP and one from onPageSelected, into a single step forward.
                    mHandler.removeMessages(100);
                    viewpagerSplash.setCurrentItem(++mPosition);
                    break;
                case 200:
                    // Both codes are cleared so no page step or second navigation runs after
                    // finish().
                    mHandler.removeMessages(200);
                    mHandler.removeMessages(100);
                    // 跳转登录页面
                    ActivityUtil.navToActivity(context, LoginActivity.class);
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                beforeX = event.getX();
                // 将自动播放去除才行
                mHandler.removeMessages(100);
                break;
            case MotionEvent.ACTION_UP://抬起//启动自动轮播
                mHandler.sendEmptyMessageDelayed(100, 1666);
                break;
            case MotionEvent.ACTION_MOVE://滑动
                float afterX = event.getX();
                // A positive difference means the finger moved right, toward earlier pages;
                // returning true consumes the event so the ViewPager never sees it. Example: down
                // at x=100, a move to 120 is consumed and beforeX stays 100; a later move to 90
                // passes through and sets beforeX to 90.
                if (afterX - beforeX > 0) {
                    return true;
                }
                beforeX = afterX;
                break;
        }
        return false;
    }

}
