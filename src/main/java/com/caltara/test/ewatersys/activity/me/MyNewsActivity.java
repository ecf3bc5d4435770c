/*
 * Shows the user's messages as three swipeable tabs, each a MyNewsFragment built for one record
 * type, and can open on a tab chosen by the launching intent. initView must run before initData,
 * because initData fills the pager found there and links the tab strip to it.
 */
package com.caltara.test.ewatersys.activity.me;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.fragment.myhomepager.MyNewsFragment;
import com.caltara.test.ewatersys.utils.Constants;

/**
 * 我的消息：赞、收藏、评论三页，推送可用 Constants.NOTIFIVATION_TO_MY_NENS 指定打开第几页。
 */
public class MyNewsActivity extends BaseAppCompatActivity {

    /**
     * TITLES and TYPES are read by the same position, so both arrays must keep the same length and
     * order; the page count comes from TYPES alone.
     */
    private static final String[] TITLES = {"赞", "收藏", "评论"};
    // MyNewsFragment 的类型：13 点赞记录、14 收藏记录、15 评论记录
    private static final int[] TYPES = {13, 14, 15};

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_news;
    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tl_my_news);
        viewPager = (ViewPager) findViewById(R.id.vp_my_news);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("我的消息");
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MyNewsFragment.newInstance(TYPES[position]);
            }

            @Override
            public int getCount() {
                return TYPES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // The tab labels are taken from the adapter's getPageTitle, so the tabs read 赞, 收藏 and 评论
        // in pager order.
        tabLayout.setupWithViewPager(viewPager);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // The page index comes from the extras with 0 as the default, so an intent without
            // that key opens the first tab, 赞.
            viewPager.setCurrentItem(intent.getExtras().getInt(Constants.NOTIFIVATION_TO_MY_NENS, 0));
        }
    }

    @Override
    protected void setListener() {
    }
}
