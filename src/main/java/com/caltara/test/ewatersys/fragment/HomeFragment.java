/*
 * Builds the home screen from two sources: a banner carousel fetched from the server, and four
 * grids of module tiles chosen from the signed-in user's role powers. onCreateView starts the
 * banner request once, and each onResume starts two requests whose callbacks both rebuild the
 * grids through initFunction. A single-thread scheduler advances currentItem every two seconds and
 * posts the page change to the main-thread handler. When the user swipes, the page listener writes
 * currentItem back, and both sides lock on the pager. An EventBus "yes" string reloads the banners
 * and polls for messages, which can light the notify badge.
 */
package com.caltara.test.ewatersys.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.MessageManagerActivity;
import com.caltara.test.ewatersys.activity.post.EasyWayADDetailsActivity;
import com.caltara.test.ewatersys.adapter.ReBuildPowersAdapter;
import com.caltara.test.ewatersys.adapter.RecentlyModulesAdapter;
import com.caltara.test.ewatersys.adapter.RotationAdapter;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.AdDomain;
import com.caltara.test.ewatersys.model.CaltaraMessage;
import com.caltara.test.ewatersys.model.FindManageCountBean;
import com.caltara.test.ewatersys.model.FindManageCountData;
import com.caltara.test.ewatersys.model.GenerateModel;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.Role;
import com.caltara.test.ewatersys.model.UserInfo;
import com.caltara.test.ewatersys.model.pharmacy.GetWaterAndDrugShowInfo;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.ModelClickUtils;
import com.caltara.test.ewatersys.utils.PowerUtils;
import com.caltara.test.ewatersys.utils.RecentlyManager;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own click listener for the notify area and as the callback RotationAdapter calls
 * with the index of a tapped banner page.
 */
public class HomeFragment extends Fragment implements View.OnClickListener,RotationAdapter.SetBannerOnClick{
    private ViewPager adViewPager;
    private TextView tvTitle;
    private View dot0;
    private View dot1;
    private View dot2;
    private View dot3;
    private View dot4;
    /**
     * All five dot views in order; dot i belongs to banner i, so banners past the fifth have no
     * dot.
     */
    private List<View> dots;
    private List<View> dotList;
    private RotationAdapter rotationAdapter;
    /**
     * Drives auto-scroll off the main thread; setupAD replaces it and onDestroy shuts it down.
     */
    private ScheduledExecutorService scheduledExecutorService;
    private List<ImageView> imageViews;
    private LinearLayout llHomeFactoryGroup;
    private RelativeLayout rlNotifyView;
    private ImageView ivNotifyStatus;

    private RecyclerView reBuildPowersRv,reOperationalPowersRv,reOtherPowersRv,reGroupPowersRv;
    /*记录当前的图片位置*/
    private int currentItem = 0;
    private GridLayoutManager gridLayoutManager;
    /**
     * Tile models built by PowerUtils.chooseBackground from the four id lists, one list per grid,
     * in the order build, operational, other, group.
     */
    private List<GenerateModel> generateModelsList,generateOperaList,generateOhterList,generateGroupList;
    private List<AdDomain.ResultBean> mADBanners;
    /**
     * Set by getWaterAndDrugShow only when the server reports both water and drug as 1; while
     * true, initFunction adds tile 17 to the other grid. initData clears it.
     */
    private boolean haveExc;
    private boolean havePro;
    /**
     * Power ids per grid, rebuilt from empty on every initFunction call in role-list order, except
     * that id 13 is inserted near the front.
     */
    private List<Integer> buildPowerIds;
    private List<Integer> operaPowerIds;
    private List<Integer> otherPowerIds;
    private List<Integer> groupPowerIds;
    private LinearLayout nearTime;
    private ArrayList<RecentlyManager.ModulesManager> mRecentlyModules;
    private RecentlyModulesAdapter mRecentlyModulesAdapter;
    /**
     * Recreated on each initFunction call and given the bundles built in the role loop; all four
     * grid listeners hand clicks to it.
     */
    private ModelClickUtils onModelClick;


    /**
     * Labels gathered from the roles and sent to MessageManagerActivity when the notify area is
     * tapped; a label stays null when no role grants it.
     */
    private String CALLPOLICE;
    private String ASSETS;
    private String ENERGY;
    private String ORDER;
    private String REPORT;
    private String SERVICE_AUTHOR_NAME;
    private String INSPECTION_AUTHOR_NAME;
    private String ORDER_AUTHOR_NAME;
    /**
     * Root view kept across onCreateView calls, so the layout is inflated, bound and the banner
     * request started only on the first call for this fragment instance.
     */
    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view==null) {
            view = View.inflate(getContext(), R.layout.fragment_home, null);
            initView();
            initData();
        }
        // updateHome hears the "yes" that a plant switch posts
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * Binds widgets only; initFunction and setupAD later attach adapters and listeners and need
     * these fields set first.
     */
    private void initView() {
        rlNotifyView= (RelativeLayout) view.findViewById(R.id.ry_notify);
        ivNotifyStatus= (ImageView) view.findViewById(R.id.iv_notify_status);
        tvTitle = (TextView) view.findViewById(R.id.tv_sub_in_out);
        adViewPager = (ViewPager)view.findViewById(R.id.vp);
        reBuildPowersRv=(RecyclerView)view.findViewById(R.id.re_build_powers_rv);
        reOperationalPowersRv=(RecyclerView)view.findViewById(R.id.re_operational_powers_rv);
        reOtherPowersRv=(RecyclerView)view.findViewById(R.id.re_other_powers_rv);
        reGroupPowersRv=(RecyclerView)view.findViewById(R.id.re_group_powers_rv);
        llHomeFactoryGroup = (LinearLayout)view.findViewById(R.id.home_factory_group);
        dot0 = view.findViewById(R.id.v_dot0);
        dot1 = view.findViewById(R.id.v_dot1);
        dot2 = view.findViewById(R.id.v_dot2);
        dot3 = view.findViewById(R.id.v_dot3);
        dot4 = view.findViewById(R.id.v_dot4);
    }
    /**
     * Clears the water-and-drug flag and starts the banner request; updateHome also calls it, so
     * the banners are fetched again and the carousel rebuilt.
     */
    private void initData() {
        haveExc = false;
        initAD();
    }

    /**
     * Rebuilds all four tile grids from the user's roles. Both onResume callbacks call it, so it
     * can run twice per resume and must be repeatable; that is why every label, list and the click
     * helper are reset here first.
     */
    private void initFunction() {
        // etype 7 shows the group grid and hides the home_factory_group layout; any other value
        // does the reverse.
        if (MySelfInfo.getInstance().getEtype() == 7) {
            llHomeFactoryGroup.setVisibility(View.GONE);
            reGroupPowersRv.setVisibility(View.VISIBLE);
        } else {
            llHomeFactoryGroup.setVisibility(View.VISIBLE);
            reGroupPowersRv.setVisibility(View.GONE);
        }

        CALLPOLICE = null;
        ASSETS = null;
        ENERGY = null;
        ORDER = null;
        REPORT = null;
        int pharmacyPower = 0;
        int approvePower = 0;
        int waterPower = 0;
        int energyPower = 0;
        buildPowerIds = new ArrayList<>();
        operaPowerIds = new ArrayList<>();
        // For non-visitors, -1 is always the first entry of the other grid, ahead of any 15 or 17.
        otherPowerIds = new ArrayList<>();    otherPowerIds.add(-1);
        groupPowerIds = new ArrayList<>();
        // When the static copy is missing, the user info saved under "userInfo" is parsed. With
        // nothing saved, Gson returns null for the empty string, and no role-based tile is added.
        if(APIUtils.info==null) {
            String info = SpfsUtils.readString(getActivity(), "userInfo", "");
            APIUtils.info = new Gson().fromJson(info, UserInfo.class);
        }
        onModelClick = new ModelClickUtils(getActivity());
        if (APIUtils.info != null) {
            List<Role> list = APIUtils.info.getRoleResultList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Role role = list.get(i);
                    // Each role adds at most one id through this else-if chain keyed on its power
                    // id. Only id 7 is checked for duplicates, so two roles with id 9 give two
                    // tiles.
                    if(role.getPower().getId()==4){
                        operaPowerIds.add(4);
                    }else
                    if (role.getPower().getId() == 7 || role.getPower().getId() == 8) {
                        if (role.getAuthori() != null && "维修管理".equals(role.getPower().getName())) {
                            SERVICE_AUTHOR_NAME = role.getAuthori().getName();
                            SpfsUtils.write(getActivity(), "SERVICE_AUTHOR_NAME", role.getAuthori().getName());
                            SpfsUtils.write(getActivity(),SpfsUtils.HAVE_WEIXIU_POWER,role.getAuthori().getId()+"");
                            if(!buildPowerIds.contains(7)){
                                buildPowerIds.add(7);
                            }
                        }

                        if (role.getAuthori() != null && "巡检管理".equals(role.getPower().getName())) {
                            INSPECTION_AUTHOR_NAME = role.getAuthori().getName();
                            SpfsUtils.write(getActivity(), "INSPECTION_AUTHOR_NAME", role.getAuthori().getName());
                            SpfsUtils.write(getActivity(),SpfsUtils.HAVE_XUNJIAN_POWER,role.getAuthori().getId()+"");
                            if(!buildPowerIds.contains(7)){
                                buildPowerIds.add(7);
                            }
                        }
                        // ORDER takes the first 7/8 power name, and each later one is appended
                        // without a separator: names A then B give "AB".
                        if (role.getPower() != null && ORDER == null) {
                            ORDER = role.getPower().getName();

                        } else {
                            ORDER = ORDER + role.getPower().getName();
                        }
                        // The bundle is rebuilt for each 7/8 role, so the click helper keeps the
                        // values present after the last such role.
                        Bundle b = new Bundle();
                        b.putString("INSPECTION_AUTHOR_NAME", INSPECTION_AUTHOR_NAME);
                        b.putString("SERVICE_AUTHOR_NAME", SERVICE_AUTHOR_NAME);
                        b.putString("ORDER", ORDER);
                        onModelClick.setOrderBundle(b);
                        // Preferences keep only the last 7/8 power name under "ORDER", unlike the
                        // concatenated field.
                        SpfsUtils.write(getActivity(), "ORDER", role.getPower().getName());
                    }else
                    if (role.getPower().getId() == 9) {
                        operaPowerIds.add(9);
                    }else
                    if (role.getPower().getId() == 16) {
                        buildPowerIds.add(16);
                    }else
                    if (role.getPower().getId() == 10) {
                        CALLPOLICE = "报警及事件";
                        buildPowerIds.add(10);
                        SpfsUtils.write(getActivity(), SpfsUtils.HAVE_POLICE_POWER, CALLPOLICE);
                    }else
                    if (role.getPower().getId() == 1) {
                        buildPowerIds.add(1);
                    }else
                    if (role.getPower().getId() == 2) {
                        buildPowerIds.add(2);
                        Bundle bundle = new Bundle();
                        if (role.getAuthori() != null) {
                            // waterPower lives outside the loop, so a role without an authority
                            // saves 0, or the id from an earlier id-2 role in the same pass.
                            waterPower = role.getAuthori().getId();
                        }
                        SpfsUtils.write(getActivity(), SpfsUtils.HAVE_WATER_POWER, waterPower);
                        bundle.putInt("waterPower", waterPower);
                        onModelClick.setWaterBundle(bundle);
                    }else
                    if (role.getPower().getId() == 3) {
                        buildPowerIds.add(3);
                        Bundle bundle = new Bundle();
                        if (role.getAuthori() != null) {
                            pharmacyPower = role.getAuthori().getId();
                        }
                        SpfsUtils.write(getActivity(), SpfsUtils.HAVE_PHARMACY_POWER, pharmacyPower);
                        bundle.putInt("pharmacyPower", pharmacyPower);
                        onModelClick.setPharmacyBundle(bundle);


                    }else
                    if (role.getPower().getId() == 6) {
                        operaPowerIds.add(6);
                    }else
                    if (role.getPower().getId() == 5) {
                        // ENERGY is also sent to the message screen; the energy bundle follows the
                        // same authority-id pattern as water, pharmacy and approve.
                        ENERGY = "能耗管理";
                        operaPowerIds.add(5);
                        Bundle bundle = new Bundle();
                        if (role.getAuthori() != null) {
                            energyPower = role.getAuthori().getId();
                        }
                        SpfsUtils.write(getActivity(),SpfsUtils.HAVE_ENERGY_POWER,energyPower);
                        bundle.putInt("energyPower", energyPower);
                        onModelClick.setEnergyManagementBundle(bundle);
                    }else
                    if (role.getPower().getId() == 13) {
                        // second slot when possible, otherwise at the end
                        buildPowerIds.add(Math.min(1, buildPowerIds.size()),13);
                        Bundle bundle = new Bundle();
                        if (role.getAuthori() != null) {
                            approvePower = role.getAuthori().getId();
                        }
                        SpfsUtils.write(getActivity(),SpfsUtils.HAVE_APPROVE_POWER,approvePower+"");
                        bundle.putInt("approvePower", approvePower);
                        onModelClick.setApproveBundle(bundle);
                    }else
                    if (role.getPower().getId() == 15){
                        otherPowerIds.add(15);
                    }else
                    if (role.getPower().getId() == 19){
                        groupPowerIds.add(19);
                    }else
                    if (role.getPower().getId() == 20){
                        groupPowerIds.add(20);
                    }else
                    if (role.getPower().getId() == 18){
                        groupPowerIds.add(18);
                    }else
                    if (role.getPower().getId() == 25){
                        groupPowerIds.add(25);
                    }else
                    if (role.getPower().getId() == 21){
                        groupPowerIds.add(21);
                    }else
                    if (role.getPower().getId() == 22){
                        groupPowerIds.add(22);
                    }else
                    if (role.getPower().getId() == 24){
                        groupPowerIds.add(24);
                    }else
                    if (role.getPower().getId() == 23){
                        groupPowerIds.add(23);
                    }

                }
            }

        }

            // Uses whatever flag the last getWaterAndDrugShow callback left. If haveNewOrder's
            // callback runs first, this pass sees the earlier value, or false after initData.
            if (haveExc) {
                otherPowerIds.add(17);
            }

        // Visitors get fixed sets from PowerUtils for three grids; the group grid stays
        // role-based.
        if(MySelfInfo.getInstance().isVisitor()) {
            buildPowerIds = PowerUtils.getVisitorPower();
            operaPowerIds = PowerUtils.getVisitorHomePower();
            otherPowerIds = PowerUtils.getVisitorOtherPower();
        }

        generateModelsList = PowerUtils.chooseBackground(buildPowerIds);
        // Only the operational list goes through reverVisitorHomePower before tile models are
        // built from it.
        generateOperaList = PowerUtils.chooseBackground(PowerUtils.reverVisitorHomePower(operaPowerIds));
        generateOhterList = PowerUtils.chooseBackground(otherPowerIds);
        generateGroupList = PowerUtils.chooseBackground(groupPowerIds);



        // Visitors get neither the page listener nor the notify click, so for them a swipe updates
        // no title, dot or currentItem.
        if(!MySelfInfo.getInstance().isVisitor()) {
        adViewPager.setOnPageChangeListener(new RotationPageChangeListener());
        rlNotifyView.setOnClickListener(this);
        }
        //设置 RecycleView
        gridLayoutManager=new GridLayoutManager(getActivity(),4);
        // Three grids are four columns wide and the group grid three; each call replaces the
        // layout managers and adapters.
        reBuildPowersRv.setLayoutManager(gridLayoutManager);
        GridLayoutManager gridLayoutManagerTwo=new GridLayoutManager(getActivity(),4);
        reOperationalPowersRv.setLayoutManager(gridLayoutManagerTwo);
        GridLayoutManager gridLayoutManagerThird=new GridLayoutManager(getActivity(),4);
        reOtherPowersRv.setLayoutManager(gridLayoutManagerThird);
        GridLayoutManager gridLayoutManagerGroup=new GridLayoutManager(getActivity(),3);
        reGroupPowersRv.setLayoutManager(gridLayoutManagerGroup);

        ReBuildPowersAdapter recycleGridViewAdapter = new ReBuildPowersAdapter(generateModelsList, getActivity(),1);
        reBuildPowersRv.setAdapter(recycleGridViewAdapter);
        recycleGridViewAdapter.setOnRecycleItemCilceListener(new ReBuildPowersAdapter.OnRecycleItemCilceListener() {
            @Override
            public void onItemClick(int position) {
                // Positions of -2 and above go to ModelClickUtils, which has the bundles from the
                // role loop; anything lower is treated as bad data and shown as a toast. The other
                // three listeners follow the same rule.
                if (position >= -2)
                onModelClick.onClicModul(position);
                else ToastManager.showShortText(getActivity(), getString(R.string.data_error));
            }
        });
        ReBuildPowersAdapter recycleGridViewOperaAdapter = new ReBuildPowersAdapter(generateOperaList, getActivity(),1);
        reOperationalPowersRv.setAdapter(recycleGridViewOperaAdapter);
        recycleGridViewOperaAdapter.setOnRecycleItemCilceListener(new ReBuildPowersAdapter.OnRecycleItemCilceListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= -2)
                    onModelClick.onClicModul(position);
                else ToastManager.showShortText(getActivity(), getString(R.string.data_error));
            }
        });
        ReBuildPowersAdapter recycleGridViewOtherAdapter = new ReBuildPowersAdapter(generateOhterList, getActivity(),1);
        reOtherPowersRv.setAdapter(recycleGridViewOtherAdapter);
        recycleGridViewOtherAdapter.setOnRecycleItemCilceListener(new ReBuildPowersAdapter.OnRecycleItemCilceListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= -2)
                    onModelClick.onClicModul(position);
                else ToastManager.showShortText(getActivity(), getString(R.string.data_error));
            }
        });
        // The group adapter gets 3 as its last argument; the other three adapters get 1.
        ReBuildPowersAdapter recycleGridViewGroupAdapter = new ReBuildPowersAdapter(generateGroupList, getActivity(),3);
        reGroupPowersRv.setAdapter(recycleGridViewGroupAdapter);
        recycleGridViewGroupAdapter.setOnRecycleItemCilceListener(position -> {
            if (position >= -2)
                onModelClick.onClicModul(position);
            else
                ToastManager.showShortText(getActivity(), getString(R.string.data_error));
        });

    }



    /**
     * Asks the server about the combined water-and-drug module and then rebuilds the grids. The
     * rebuild also runs when the response fails the check, and then haveExc stays false.
     */
    private void getWaterAndDrugShow(){
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getWaterAndDrugShow();
            }

            @Override
            protected void onPostExecute(String respond) {
                haveExc = false;
                if (CN.checkRespond(getActivity(), respond)) {
                    GetWaterAndDrugShowInfo info = new Gson().fromJson(respond, GetWaterAndDrugShowInfo.class);
                    if (info != null && info.getResult() != null && info.getResult().getDrug() == 1 && info.getResult().getWater() == 1)
                        haveExc = true;
                }
                initFunction();

            }
        }.execute();
    }

    /**
     * Requests banner list 0 and builds the carousel only when the response parses to a non-empty
     * list; otherwise the pager stays as it was.
     */
    private void initAD() {

        new AsyncTask<Void, Void, String>() {


            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().findBannerList(0);
            }

            @Override
            protected void onPostExecute(String result) {

                if (CN.checkRespond(getActivity(), result)) {
                    Gson gson = new Gson();


                    AdDomain adDomain = gson.fromJson(result, AdDomain.class);
                    if (adDomain != null)
                        mADBanners = adDomain.getResult();
                    if (mADBanners != null) {
                        if (mADBanners.size() > 0) {
                            setupAD();
                        }
                    }

                }
            }
        }.execute();
    }

    /**
     * Creates one ImageView per banner, with a placeholder until the image loads, shows the
     * matching dots, attaches the adapter and starts auto-scroll.
     */
    private void setupAD() {

        dots = new ArrayList<>();
        dotList = new ArrayList<>();

        dots.add(dot0);
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);

        // The first banner's title is set before the visibility check, so it shows even when the
        // carousel is not built.
        tvTitle.setText(mADBanners.get(0).getTitle() + "");

        // Returns when the fragment is not visible. No adapter is set for this banner list, and
        // any scheduler already running is left alone.
        if (!isVisible())
            return;

        // Stopping the old scheduler first means a repeat call, such as one through updateHome,
        // does not stack a second scroll task.
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdownNow();
        imageViews = new ArrayList<>();

        for (int i = 0; i < mADBanners.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this).load(mADBanners.get(i).getImage()).placeholder(R.drawable.test_babanner2).error(R.drawable.test_babanner2).into(imageView);
            imageViews.add(imageView);
            // Each of the first five banners shows one of the five dot views, in order.
            if (i < dots.size()) {
                dots.get(i).setVisibility(View.VISIBLE);
                dotList.add(dots.get(i));
            }
        }

        rotationAdapter = new RotationAdapter(mADBanners, imageViews);
        rotationAdapter.setBannerListener(this);
        adViewPager.setAdapter(rotationAdapter);

        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // First advance after 1 second, then one every 2 seconds.
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2, TimeUnit.SECONDS);
        // Starts the hourly message, which re-posts itself in handleMessage.
        handler.sendEmptyMessageDelayed(1193046, 3600 * 1000);
    }


    /**
     * Runs on the scheduler thread, so it only computes the next index and posts a message; the
     * handler moves the pager on the main thread. With 3 banners, currentItem 2 wraps to (2+1)%3 =
     * 0.
     */
    private class ScrollTask implements Runnable {
        @Override
        public void run() {
            // The same lock guards currentItem in onPageSelected, where a swipe writes it on the
            // main thread.
            synchronized (adViewPager) {
                currentItem = (currentItem + 1) % imageViews.size();
                handler.obtainMessage().sendToTarget();
            }
        }
    }

    /**
     * <p>
     * 切换页面任务
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1193046 removes any pending 19088736 messages and posts itself again
            // 3600*1000 ms later, one hour, so it repeats while the handler lives. Every other
            // message, including the what-0 ones from ScrollTask, moves the pager to currentItem.
            if (msg.what == 1193046) {
                handler.removeMessages(19088736);
                handler.sendEmptyMessageDelayed(1193046, 3600 * 1000);
            } else
                adViewPager.setCurrentItem(currentItem);

        }
    };

    /**
     * Keeps currentItem, the title and the dots in step with the page shown, whether a swipe or
     * auto-scroll changed it.
     */
    private class RotationPageChangeListener implements ViewPager.OnPageChangeListener {


        /**
         * Last selected page, needed to reset that page's dot to the normal image.
         */
        private int oldPosition = 0;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            synchronized (adViewPager) {
                currentItem = position;
            }
            // Reads mADBanners by page index, the same list RotationAdapter was given.
            AdDomain.ResultBean adDomain = mADBanners.get(position);
            tvTitle.setText(adDomain.getTitle());
            // Only pages 0 to 4 have dots. Moving from page 4 to page 5 clears dot 4 and lights
            // none.
            if (oldPosition < dots.size())
                dots.get(oldPosition).setBackgroundResource(R.drawable.rotation_photo_normal);
            if (position < dots.size())
                dots.get(position).setBackgroundResource(R.drawable.rotation_photo_focused);
            oldPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // For visitors the recent-modules list is cleared each time the fragment starts.
        if(MySelfInfo.getInstance().isVisitor())
            RecentlyManager.clearModule(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests can end in initFunction, so the grids may be rebuilt twice, in whichever
        // order the responses arrive.
        haveNewOrder();
        getWaterAndDrugShow();
        // Analytics page tracking starts here and ends in onPause.
        MobclickAgent.onPageStart("首页");
    }

    /**
     * Saves the first data entry's affair, order, water and drug counts in MySelfInfo, then
     * rebuilds the grids. A missing or empty data list changes nothing.
     */
    public void haveNewOrder(){
        new AsyncTask<Void,Void,String>(){

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().findManageCount();
            }

            @Override
            protected void onPostExecute(String s) {
                FindManageCountBean findManageCountBean;
                if(CN.checkRespond(getActivity(), s)) {
                    findManageCountBean = new Gson().fromJson(s, FindManageCountBean.class);

                    if (findManageCountBean.getResult() != null && findManageCountBean.getResult().getData() != null) {
                        List<FindManageCountData> data = findManageCountBean.getResult().getData();
                        if (data.size() > 0) {
                            MySelfInfo.getInstance().setAffair(data.get(0).getAffair());
                            MySelfInfo.getInstance().setOrder(data.get(0).getOrder());
                            MySelfInfo.getInstance().setWater(data.get(0).getWater());
                            MySelfInfo.getInstance().setDrug(data.get(0).getDrug());
                            initFunction();
                        }
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }
    /**
     * Polls for new messages and shows the badge when any of the four flags is present; this
     * method only ever makes the badge visible.
     */
    public void PullMessage() {

        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                return OkHttpHelp.getInstance().getNewMassage();

            }

            @Override
            protected void onPostExecute(String result) {

                // A null from CN.getResult ends the callback without touching the badge.
                result = CN.getResult(getActivity(), result);
                if (result == null)
                    return;
                CaltaraMessage message = new Gson().fromJson(result, CaltaraMessage.class);
                if (message.getHaveorder() != null
                        || message.getHavealarm() != null
                        || message.getHavefriend() != null
                        || message.getHavenotice() != null) {
                    ivNotifyStatus.setVisibility(View.VISIBLE);
                }

            }
        }.execute();

    }



    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView; shutting the scheduler down keeps its
        // thread from outliving the fragment.
        EventBus.getDefault().unregister(this);
        if (scheduledExecutorService != null)
            scheduledExecutorService.shutdownNow();
    }

    /**
     * RotationAdapter calls this with the tapped page; that banner goes to the detail screen as a
     * Serializable extra.
     */
    @Override
    public void setBannerOnClick(int position) {
        Bundle bundle=new Bundle();
        bundle.putSerializable("banner",mADBanners.get(position));
        ActivityUtil.navToActivity(getActivity(),EasyWayADDetailsActivity.class,bundle);
    }

    @Override
    public void onClick(View v) {
        Bundle bundle=new Bundle();
        switch (v.getId()) {
            // Sends the labels from the latest initFunction, null ones included, and starts the
            // message screen for a result under MessageManagerActivity.MESSAGE_MANAGE.
            case R.id.ry_notify:
                bundle.putString("ORDER",ORDER);
                bundle.putString("INSPECTION_AUTHOR_NAME",INSPECTION_AUTHOR_NAME);
                bundle.putString("SERVICE_AUTHOR_NAME",SERVICE_AUTHOR_NAME);
                bundle.putString("CALLPOLICE",CALLPOLICE);
                bundle.putString("ENERGY",ENERGY);
                ActivityUtil.navToActivityForResultRight2Left(getActivity(),MessageManagerActivity.class, MessageManagerActivity.MESSAGE_MANAGE, bundle);
                break;
            default:
                break;
        }
    }





    /**
     * Delivered on the main thread. Only the exact string "yes" reloads the banners and polls for
     * messages; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHome(String update){
        if(update.equals("yes")){
            initData();
            PullMessage();
        }
    }








}
