/*
 * Home tab with an advert banner and three post lists. The lists are HydrosphereItemFragment
 * children of types 1, 2 and 3 sharing one container; switchFragment hides the current child and
 * adds or shows the target, so each list keeps its state while hidden. Each child is added with
 * its type as tag, which lets findOrCreate reuse children the manager restored instead of making
 * duplicates. The banner is filled from a background request, the floating button shows only on
 * the question tab and opens the post editor, and every activity result is passed on to all
 * children.
 */
package com.caltara.test.ewatersys.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.post.EasyWayADDetailsActivity;
import com.caltara.test.ewatersys.activity.post.PostsSearchActivity;
import com.caltara.test.ewatersys.activity.post.SendPostsActivity;
import com.caltara.test.ewatersys.fragment.hydrosphere.HydrosphereItemFragment;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.AdDomain;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.GlideImageLoader;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

//新的首页fragment
public class NewHydrosphereFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view kept across onCreateView calls so the binding and setup below run only once.
     */
    private View baseView;
    @BindView(R.id.new_hydrosphere_advisory)
    RadioButton newHydrosphereAdvisory;
    @BindView(R.id.new_hydrosphere_columns)
    RadioButton newHydrosphereColumns;
    @BindView(R.id.new_hydrosphere_qaa)
    RadioButton newHydrosphereQaa;
    @BindView(R.id.new_hydrosphere_tab)
    RadioGroup newHydrosphereTab;
    @BindView(R.id.new_hydrosphere_list)
    FrameLayout newHydrosphereList;
    @BindView(R.id.new_hydrosphere_iv_search)
    ImageView ivSearch;
    @BindView(R.id.m_main_fab)
    Button mMainFab;
    Unbinder unbinder;
    /**
     * Found or built in initView with types 2, 1 and 3 respectively.
     */
    private HydrosphereItemFragment advisoryFragment, columnsFragment, qaaFragment;
    @BindView(R.id.new_hydrosphere_banner)
    Banner banner;
    /**
     * Adverts from the last usable reply, in display order; the click handler indexes it by banner
     * position.
     */
    private List<AdDomain.ResultBean> mADBanners;
    /**
     * The child now shown; while null, the next switchFragment call adds instead of hiding.
     */
    private Fragment currentFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (baseView == null) {
            baseView = View.inflate(getContext(), R.layout.fragment_new_hydrosphere, null);
            // Binding must come first because initView and initListener use the bound views.
            unbinder = ButterKnife.bind(this, baseView);
            initView();
            initData();
            initListener();
        }
        return baseView;
    }

    private void initView() {
        FragmentManager fm = getChildFragmentManager();
        // Each child is looked up by its type tag, so after a restore the existing instances are
        // reused.
        columnsFragment = findOrCreate(fm, 1);
        advisoryFragment = findOrCreate(fm, 2);
        qaaFragment = findOrCreate(fm, 3);
        // A restored child that is added and not hidden becomes current; if several qualify, the
        // last in this order wins.
        for (HydrosphereItemFragment child : new HydrosphereItemFragment[]{columnsFragment, advisoryFragment, qaaFragment}) {
            if (child.isAdded() && !child.isHidden()) {
                currentFragment = child;
            }
        }
        // The columns list (type 1) is the first child shown, unless restored children exist.
        if (currentFragment == null) {
            switchFragment(columnsFragment);
        }
    }

    private HydrosphereItemFragment findOrCreate(FragmentManager fm, int type) {
        // Type 2 looks up tag "2"; a missing tag or a fragment of another class yields a new
        // instance that is not yet added.
        Fragment f = fm.findFragmentByTag(String.valueOf(type));
        if (f instanceof HydrosphereItemFragment) {
            return (HydrosphereItemFragment) f;
        }
        return HydrosphereItemFragment.newInstance(type);
    }

    private String tagOf(Fragment fragment) {
        // Maps a child back to the tag findOrCreate searches for, comparing by identity; anything
        // other than the advisory or question child falls to "1", the columns tag.
        if (fragment == advisoryFragment) {
            return "2";
        }
        if (fragment == qaaFragment) {
            return "3";
        }
        return "1";
    }

    private void initData() {
        initAD();
    }

    private void initListener() {
        ivSearch.setOnClickListener(this);
        // The floating button is visible only while the question tab is checked.
        newHydrosphereTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.new_hydrosphere_advisory:
                        mMainFab.setVisibility(View.GONE);
                        switchFragment(advisoryFragment);
                        break;
                    case R.id.new_hydrosphere_columns:
                        mMainFab.setVisibility(View.GONE);
                        switchFragment(columnsFragment);
                        break;
                    case R.id.new_hydrosphere_qaa:
                        mMainFab.setVisibility(View.VISIBLE);
                        switchFragment(qaaFragment);
                        break;
                }
            }
        });
        mMainFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 100; the result comes back to onActivityResult below, which hands
                // it to the children.
                startActivityForResult(new Intent(getContext(), SendPostsActivity.class), 100);
            }
        });
    }

    private void initAD() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // The banner list is fetched off the main thread and parsed in onPostExecute on
                // the main thread.
                return OkHttpHelp.getInstance().findBannerList(1);
            }

            @Override
            protected void onPostExecute(String respond) {
                AdDomain adDomain = new Gson().fromJson(respond, AdDomain.class);
                // A reply without a result leaves mADBanners as it was, and the banner starts only
                // when the list holds at least one advert.
                if (adDomain != null && adDomain.getResult() != null) {
                    mADBanners = adDomain.getResult();
                }
                if (mADBanners != null && mADBanners.size() > 0) {
                    startBanner();
                }
            }
        }.execute();
    }

    /**
     * 开始轮播
     */
    private void startBanner() {
        // images and titles are filled in the same index order as mADBanners.
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < mADBanners.size(); i++) {
            images.add(mADBanners.get(i).getImage());
            titles.add(mADBanners.get(i).getTitle());
        }
        banner.setBannerStyle(5);
        banner.setIndicatorGravity(7);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.DepthPage);//DepthPage
        banner.setBannerTitles(titles);
        banner.isAutoPlay(true);
        // Auto-play moves to the next page every 2000 ms.
        banner.setDelayTime(2000);
        banner.setIndicatorGravity(7);
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                Bundle bundle = new Bundle();
                // position indexes mADBanners in the same order as images.
                bundle.putSerializable("banner", mADBanners.get(position));
                ActivityUtil.navToActivity(getActivity(), EasyWayADDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * Shows targetFragment in the list container. With columns shown, a first tap on the question
     * tab hides columns and adds the question child under tag "3"; tapping columns again hides the
     * question child and shows columns, so neither is recreated.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getChildFragmentManager()
                .beginTransaction();
        if (currentFragment == null) {
            // On the first call there is nothing to hide, so the target is only added with its
            // tag.
            currentFragment = targetFragment;
            transaction.add(R.id.new_hydrosphere_list, targetFragment, tagOf(targetFragment)).commit();
        } else {
            //判断目标Fragment是否被添加，没有被添加则隐藏当前Fragment,并且add目标fragment;
            if (!targetFragment.isAdded()) {
                transaction.hide(currentFragment)
                        .add(R.id.new_hydrosphere_list, targetFragment, tagOf(targetFragment))
                        .commit();
            } else {
                transaction.hide(currentFragment).show(targetFragment)
                        .commit();
            }
            // The target becomes current after either branch, so the next switch hides it.
            currentFragment = targetFragment;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_hydrosphere_iv_search:
                Bundle bundle = new Bundle();
                // The search screen is opened with type 0.
                bundle.putInt("type", 0);
                ActivityUtil.navToActivity(getContext(), PostsSearchActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //将返回结果交给子fragment去处理
        FragmentManager fm = getChildFragmentManager();
        // Returns early if the manager reports no fragment list.
        if (fm.getFragments() == null) {
            return;
        }
        // Every non-null child, shown or hidden, receives every result whatever its request code,
        // so filtering by code is left to the children.
        for (int indext = 0; indext < fm.getFragments().size(); indext++) {
            Fragment fragment = fm.getFragments().get(indext);
            if (fragment != null) {
                //将数据传递给fragment
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
