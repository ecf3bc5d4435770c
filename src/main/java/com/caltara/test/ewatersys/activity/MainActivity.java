/*
 * Hosts the five-tab main screen and keeps its badges in step with server counts, pushed
 * broadcasts and IM events. onCreate builds the tab host, requests the storage permission and
 * registers the push and connectivity receivers, which onDestroy unregisters. Each onResume
 * fetches the pending work count, which feeds the work badge, the cached MySelfInfo totals and the
 * launcher badge, and it also refreshes the profile dot. mCurrentPage, kept by the tab change
 * listener, decides which fragment handleMessage refreshes. A storage grant on first login
 * triggers the overdue-order check, while logout and exit tear down the cached user and IM state.
 */
package com.caltara.test.ewatersys.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.MessageManagerActivity;
import com.caltara.test.ewatersys.activity.order.OrderDetailsActivity;
import com.caltara.test.ewatersys.activity.splash.LoginActivity;
import com.caltara.test.ewatersys.fragment.BoardFragment;
import com.caltara.test.ewatersys.fragment.ConversationFragment;
import com.caltara.test.ewatersys.fragment.HomeFragment;
import com.caltara.test.ewatersys.fragment.MineFragment;
import com.caltara.test.ewatersys.fragment.NewHydrosphereFragment;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.im.model.GroupInfo;
import com.caltara.test.ewatersys.model.FindManageCountBean;
import com.caltara.test.ewatersys.model.FindManageCountData;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.myhomepager.MyHomePagerBean;
import com.caltara.test.ewatersys.model.myhomepager.MyHomePagerData;
import com.caltara.test.ewatersys.model.order.HaveUnDoneBean;
import com.caltara.test.ewatersys.presenter.MyHomePagerHelp;
import com.caltara.test.ewatersys.service.NetworkChangeReceiver;
import com.caltara.test.ewatersys.utils.BadgeUtils;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.caltara.test.ewatersys.utils.RecentlyManager;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CustomDialog;
import com.google.gson.Gson;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUserStatusListener;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.tencent.qcloud.ui.NotifyDialog;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.List;

public class MainActivity extends FragmentActivity {
    private FragmentTabHost mTabHost;
    /**
     * Parallel arrays filled by initData: the icon, label and fragment class at one index make up
     * one tab, so all three must keep the same length and order.
     */
    private int[] mTabIcon;
    private String [] mTabText;
    private LayoutInflater mLayoutInflater;
    private Class[] mTabFragment;
    /**
     * Badge views: myFriend sits on the friends tab, work on the work tab, and mine is a dot on
     * the profile tab; each is hidden with GONE when its count is zero.
     */
    private TextView myFriend;
    private TextView work;
    /**
     * Unread marker of the friends tab, captured when generateTabView builds that tab's view.
     */
    private ImageView msgUnread;
    private MyHomePagerHelp myHomePagerHelp;
    /**
     * Last parsed profile page response; setNotify reads the new follow and fan counts from its
     * first data entry.
     */
    private MyHomePagerBean myHomePagerBean;
    private TextView mine;
    private MsgReceiver pushUpdateReceiver;
    /**
     * Stays true until an overdue-order check gets a valid response, so the check after the
     * storage grant runs once per activity instance.
     */
    private boolean firstLogin;
    /**
     * Index of the shown tab, from 0 for 看板 to 4 for 我的. The tab change listener sets it from the
     * tab label, and it is reset to 0 when the screen is rebuilt.
     */
    private int mCurrentPage;
    /**
     * Must match the code the permission proxy checks (2), or grants and denials will not reach
     * requestSdcardSuccess and requestSdcardFailed.
     */
    private static final int REQUECT_CODE_SDCARD = 2;
    // 用于记录断网监听
    private NetworkChangeReceiver networkChangeReceiver;
    private IntentFilter intentFilter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before initStatus, because its permission request can end in requestSdcardSuccess,
        // which reads this flag.
        firstLogin = true;
        // initView must run before initData, since initData uses the tab host and the inflater
        // that initView creates.
        initView();
        initData();
        initStatus();
        initPushReceive();
    }

    protected void initView() {
        setStatusBar(R.color.colorBluePrimary);
        setContentView(R.layout.activity_main);
        //生成Tab
        mLayoutInflater = LayoutInflater.from(this);
        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        // Tab fragments are placed into R.id.contentPanel; handleMessage and onActivityResult look
        // up the current fragment by the same id.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.contentPanel);
        myFriend = (TextView)findViewById(R.id.main_friend);
        work =(TextView)findViewById(R.id.main_work);
        mine = (TextView)findViewById(R.id.main_mine);
        myHomePagerHelp = new MyHomePagerHelp(this);
    }

    private void setStatusBar(int colorResId) {
        //5.0(21) 以上的设置
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置状态栏颜色能统一
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // getColor resolves the colour resource into the ARGB value that the window expects.
            window.setStatusBarColor(getResources().getColor(colorResId));
        }
    }

    @TargetApi(Build.VERSION_CODES.DONUT)
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    protected void initData() {
        mTabIcon = generateIcon();
        mTabText = generateTabText();
        mTabFragment = generateFragment();

        // Adds one tab per fragment class; each tab id is its label text, which the tab change
        // listener switches on.
        for (int i = 0; i < mTabFragment.length;i++){
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabText[i]).setIndicator(generateTabView(i));
            mTabHost.addTab(tabSpec, mTabFragment[i], null);
            mTabHost.getTabWidget().setDividerDrawable(null);
        }
        // Replaces the normal click on the friends tab. Visitors stay on the current tab and see a
        // no-permission toast; other users switch to tab 2.
        mTabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MySelfInfo.getInstance().isVisitor()){
                    mTabHost.setCurrentTab(mTabHost.getCurrentTab());
                    ToastManager.makeToast(MainActivity.this, "您无权使用此功能");
                }else {
                    mTabHost.setCurrentTab(2);
                }


            }
        });
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Cases must match generateTabText exactly; an unknown id falls back to page 0.
                switch (tabId){
                    case "看板":
                        mCurrentPage =0;
                        break;
                    case "工作":
                        mCurrentPage =1;
                        break;
                    case "好友":
                        mCurrentPage =2;
                        break;
                    case "水圈":
                        mCurrentPage =3;
                        break;
                    case "我的":
                        mCurrentPage =4;
                        break;
                    default:
                        mCurrentPage =0;
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Runs on every return to the screen, refreshing the pending work count and the profile
        // page data, and registering the callback that updates the profile dot.
        haveNewOrder();
        myHomePagerHelp.findMyHomePage();
        getMyNews();
        // NetWorkChangeActivity sets this flag once the network is back. The screen is rebuilt
        // here and the flag is cleared, so later resumes skip this block.
        if (Constants.netWorkChange){
            initView();
            initData();
            initStatus();
            mCurrentPage = 0;
            Constants.netWorkChange=false;
        }
    }


    /**
     * 获取我的首页信息
     */
    private void getMyNews() {
        // Only stores the callback; the response arrives from MyHomePagerHelp, is parsed into
        // myHomePagerBean and then drives the profile dot.
        myHomePagerHelp.setMyHomePagerCallBack(new MyHomePagerHelp.MyHomePagerCallBack() {
            @Override
            public void callBack(String respond) {
                myHomePagerBean = new Gson().fromJson(respond,MyHomePagerBean.class);
                setNotify();
            }
        });
    }

    /**
     * 是否有新工单
     */
    private void haveNewOrder() {
        // The request runs off the main thread, and onPostExecute runs back on the main thread, so
        // it may touch the badge views.
        AsyncTask<Void,Void,String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().findManageCount();
            }

            @Override
            protected void onPostExecute(String respond) {
                // Any response that fails CN.checkRespond resets the cached work total to 0 in the
                // outer else branch.
                if (CN.checkRespond(MainActivity.this,respond)) {
                    FindManageCountBean findManageCountBean = new Gson().fromJson(respond,FindManageCountBean.class);
                    if (findManageCountBean.getResult() !=null&&findManageCountBean.getResult().getData()!=null){
                        List<FindManageCountData> data = findManageCountBean.getResult().getData();
                        if (data.size()>0){
                            // The work total is affair + order + drug + water of the first entry.
                            // For example, 3 + 50 + 40 + 10 = 103 is over 99 and shows as "99+",
                            // while a total of 0 hides the badge.
                            if ((data.get(0).getAffair())+data.get(0).getOrder()+data.get(0).getDrug()+data.get(0).getWater() >0){
                                work.setVisibility(View.VISIBLE);
                                if ((data.get(0).getAffair())+data.get(0).getOrder()+data.get(0).getDrug()+data.get(0).getWater()>99){
                                    work.setText("99+");
                                }else {
                                    work.setText(String.valueOf((data.get(0).getAffair())+data.get(0).getOrder()+data.get(0).getDrug()+data.get(0).getWater()));
                                }
                                // The cache keeps the real sum even when the badge shows "99+".
                                MySelfInfo.getInstance().setNewsNum(data.get(0).getAffair()+data.get(0).getOrder()+data.get(0).getDrug()+data.get(0).getWater());
                                MySelfInfo.getInstance().writeToCache(MainActivity.this);
                            }else {
                                work.setVisibility(View.GONE);
                                MySelfInfo.getInstance().setNewsNum(0);
                            }
                            // Per-category counts are cached whether or not the total is zero. An
                            // empty data list skips this block and leaves every cached value as it
                            // was.
                            MySelfInfo.getInstance().setAffair(data.get(0).getAffair());
                            MySelfInfo.getInstance().setOrder(data.get(0).getOrder());
                            MySelfInfo.getInstance().setWater(data.get(0).getWater());
                            MySelfInfo.getInstance().setDrug(data.get(0).getDrug());
                            MySelfInfo.getInstance().writeToCache(MainActivity.this);
                        }
                    }else {
                        MySelfInfo.getInstance().setNewsNum(0);
                        MySelfInfo.getInstance().writeToCache(MainActivity.this);
                    }

                }else {
                    MySelfInfo.getInstance().setNewsNum(0);
                    MySelfInfo.getInstance().writeToCache(MainActivity.this);

                }
                // Launcher badge = cached work total + cached friend unread count, e.g. 103 + 5 =
                // 108. It is set after every response, valid or not.
                BadgeUtils.setBadgeCount(MainActivity.this, MySelfInfo.getInstance().getNewsNum()+(int)MySelfInfo.getInstance().getFriend());
            }
        };
        task.execute();
    }

    /**
     * 设置我的的通知
     */
    private void setNotify() {
        // Both stay 0 when no profile response has been parsed or its data list is empty.
        int newLike = 0;
        int newFans = 0;
        if (myHomePagerBean!=null){
            if (myHomePagerBean.getResult()!=null){
                if (myHomePagerBean.getResult().getData() != null && myHomePagerBean.getResult().getData().size() > 0) {
                    MyHomePagerData myHomePagerData = myHomePagerBean.getResult().getData().get(0);
                    newLike = myHomePagerData.getNewattentionCount();
                    newFans =myHomePagerData.getNewfansCount();
                }
            }
        }
        // Seven locally stored message counters, keyed by Constants, are added to the two server
        // counts.
        int likeComment = MessageHandler.getMessageNum(this, Constants.MY_LIKE_COMMENT);
        int likeContent = MessageHandler.getMessageNum(this, Constants.MY_LIKE_CONTENT);
        int commentContent = MessageHandler.getMessageNum(this, Constants.MY_COMMENT_MESSAGE);
        int collectionContent = MessageHandler.getMessageNum(this, Constants.MY_COLLECTION_MESSAGE);
        int replyContent = MessageHandler.getMessageNum(this, Constants.MY_REPLY_MESSAGE);
        int fansContent = MessageHandler.getMessageNum(this, Constants.MY_ATTENTION_MESSAGE);
        int likeContentNum = MessageHandler.getMessageNum(this, Constants.MY_LIKE_CONTENT_MESSAGE);
        int sum = likeComment + likeContent + collectionContent + commentContent + replyContent + fansContent + likeContentNum + newLike + newFans;
        // Only visibility changes, because the profile tab shows a dot rather than a number.
        if (sum>0){
            mine.setVisibility(View.VISIBLE);
        }else {
            mine.setVisibility(View.GONE);
        }
    }


    /**
     * 设置好友未读信息
     * @param noUnread
     */
    public void setMsgUnread(long noUnread) {
        // -1 means there is no new value: the cached friend count is kept, rewritten to the cache
        // and redisplayed.
        if (noUnread != -1){
            MySelfInfo.getInstance().setFriend(noUnread);

        }else {
            MySelfInfo.getInstance().setFriend(MySelfInfo.getInstance().getFriend());
        }
        MySelfInfo.getInstance().writeToCache(this);
        // Uses the same capping as the work badge: 150 unread shows "99+", and 0 hides the badge.
        myFriend.setVisibility(MySelfInfo.getInstance().getFriend()>0? View.VISIBLE : View.GONE);
        if (MySelfInfo.getInstance().getFriend()>99){
            myFriend.setText("99+");
        }else {
            myFriend.setText(String.valueOf(MySelfInfo.getInstance().getFriend()));
        }
        // Same launcher badge formula as in haveNewOrder, so whichever count changes last, the
        // badge shows work plus friend totals.
        BadgeUtils.setBadgeCount(this, MySelfInfo.getInstance().getNewsNum()+(int)MySelfInfo.getInstance().getFriend());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 注册推送更新与网络变化广播
     */
    private void initPushReceive() {
        // The push receiver listens for the two app-defined actions, and the connectivity receiver
        // gets its own filter. onDestroy unregisters both.
        pushUpdateReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MsgReceiver.PUSH_UPDATE);
        intentFilter.addAction(MsgReceiver.PUSH_MESSAGE);
        registerReceiver(pushUpdateReceiver, intentFilter);
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * 接收推送消息广播
     */
    public class MsgReceiver extends BroadcastReceiver {
        /**
         * App-defined actions: PUSH_UPDATE refreshes counts and PUSH_MESSAGE handles a friend
         * message.
         */
        public static final String PUSH_UPDATE = "com.caltara.test.ewatersys.pushupdate";
        public static final String PUSH_MESSAGE = "com.caltara.test.ewatersys.pushmessage";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            switch (intent.getAction()) {
                //更新数据的消息通道
                case PUSH_UPDATE:
                    // Refreshes the open tab first, then uses the "type" extra to choose a badge.
                    // Text containing 工单 or 告警 reloads the work count, and any other text
                    // recomputes the profile dot; with no type, only the open tab is refreshed.
                    handleMessage();
                    if (intent.getStringExtra("type")!=null){
                        String type = intent.getStringExtra("type");
                        if (type.contains("工单")|| type.contains("告警")){
                            haveNewOrder();
                        }else {
                            setNotify();
                        }
                    }
                    break;
                //展示通知栏的消息通道
                case PUSH_MESSAGE:
                    // The friend message is handled with true passed to MessageHandler. The
                    // friends badge is then redrawn from the cached count, since -1 keeps the
                    // stored value.
                    MessageHandler.handlerFriendMessage(context,true);
                    if (mTabFragment.length == 5){
                        setMsgUnread(-1);
                    }
                    handleMessage();
                    break;
            }

        }
    }

    @NonNull
    private String[] generateTabText() {
        // This order fixes the tab indices used throughout: 0 看板, 1 工作, 2 好友, 3 水圈, 4 我的. The
        // labels also serve as tab ids.
        return new String[]{"看板","工作","好友","水圈","我的"};
    }

    @NonNull
    private int[] generateIcon() {
        // Icons follow the same order as the labels.
        return  new int[]{R.drawable.tab_board_selector,R.drawable.tab_home_selector, R.drawable.tab_conversation_selector, R.drawable.tab_community_selector, R.drawable.tab_me_selector};
    }

    @NonNull
    private Class[] generateFragment() {
        // Fragment classes follow the same order. Index 1 must be HomeFragment and index 4
        // MineFragment for the casts in handleMessage to hold.
        return new Class[]{BoardFragment.class,HomeFragment.class, ConversationFragment.class,NewHydrosphereFragment.class, MineFragment.class};
    }

    private View generateTabView(int index){
        // Inflated without a parent; the tab widget attaches the view when the tab is added.
        View view = mLayoutInflater.inflate(R.layout.home_tab, null);
        TextView title = (TextView)view.findViewById(R.id.title);
        ImageView icon = (ImageView)view.findViewById(R.id.icon);
        title.setText(mTabText[index]);
        icon.setImageResource(mTabIcon[index]);
        // Only the friends tab (index 2) keeps a reference to its unread marker.
        if (index ==2){
            msgUnread = (ImageView) view.findViewById(R.id.tabUnread);
        }
        return view;
    }

    /**
     * 底部切换
     * @param position
     */
    public void switchTabHost(int position){
        // Goes through the tab host, so a real tab change also updates mCurrentPage through the
        // listener. position must be from 0 to 4.
        mTabHost.setCurrentTab(position);
    }

    /**
     * 设置所有通知
     */
    public void setMainNotify(){
        // Recomputes the work badge asynchronously and the profile dot from the data already held.
        haveNewOrder();
        setNotify();

    }

    /**
     * Android6.0申请权限的回调方法
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to MPermissions, which dispatches code 2 through the permission proxy
        // to requestSdcardSuccess or requestSdcardFailed.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 初始化状态，申请权限并监听IM用户状态
     */
    private void initStatus(){
        //Android6.0申请权限
        authority();

        // Sets the IM status listener. When the user signature expires, it shows a dialog whose
        // button calls logout.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                //被其他终端踢下线
            }

            @Override
            public void onUserSigExpired() {
                //用户签名过期了，需要刷新userSig重新登录IM sdk
                new NotifyDialog().show(getString(R.string.tls_expire), getSupportFragmentManager(), new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //注销
                        logout();
                    }
                });
            }
        });
    }
    /**
     * 6.0版本以上申请读写权限的校验
     */
    public void authority(){
        // Requests the storage permission under code 2 only when MPermissions reports that no
        // rationale should be shown first.
        if (!MPermissions.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUECT_CODE_SDCARD)) {
            MPermissions.requestPermissions(this, REQUECT_CODE_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 申请读写sd卡成功是的回调方法
     */
    @PermissionGrant(REQUECT_CODE_SDCARD)
    public void requestSdcardSuccess()
    {
        // Only the first grant after onCreate checks for overdue orders.
        if (firstLogin){
            haveUndoneOrder();
        }
    }

    /**
     * 申请读写sd卡失败的回调方法
     */
    @PermissionDenied(REQUECT_CODE_SDCARD)
    public void requestSdcardFailed()
    {
        ToastManager.makeToast(this,  getString(R.string.refuse_authority));
    }

    /**
     * 是否有超时未完成工单
     */
    private void haveUndoneOrder() {
        AsyncTask<Void,Void,String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().haveUndoneOrder();
            }

            @Override
            protected void onPostExecute(String respond) {
                // On an invalid response firstLogin stays true, so a later grant repeats the
                // check.
                if (CN.checkRespond(MainActivity.this,respond)) {
                    final HaveUnDoneBean haveUnDoneBean = new Gson().fromJson(respond,HaveUnDoneBean.class);
                    // Shows the dialog only when the result says an overdue order exists.
                    if (haveUnDoneBean != null && haveUnDoneBean.getResult() !=null&& haveUnDoneBean.getResult().isHavaOrder()){
                        CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
                        builder.setMessage("您有超时未完成工单，请前往查看!");
                        // "暂不处理" just closes the dialog; "前往" opens that order's details with type
                        // 2, state text "正在巡检" and the review flag.
                        builder.setPositiveButton("暂不处理", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        builder.setNegativeButton("前往", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(MainActivity.this, OrderDetailsActivity.class);
                                // haveUnDoneBean is final so that this listener can read the order
                                // id.
                                intent.putExtra("oId",haveUnDoneBean.getResult().getOid());
                                intent.putExtra("type",2);
                                intent.putExtra("oStateStr","正在巡检");
                                intent.putExtra("review",true);
                                startActivity(intent);
                                dialogInterface.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                    firstLogin = false;

                }
            }
        };
        task.execute();
    }

    public void logout(){

        //清理缓存，包括用户信息、资料
        MySelfInfo.getInstance().setMobile(null);
        MySelfInfo.getInstance().setUserSig(null);
        MySelfInfo.getInstance().clearCache(this);

        //清除用户信息
        SharedPreferences settings = getSharedPreferences("factory_info", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        //清除信息
        editor.clear();
        editor.commit();

        //清理消息推送列表
        MessageEvent.getInstance().clear();

        //清除好友列表缓存
        FriendshipInfo.getInstance().clear();

        //清除最近联系人列表
        RecentlyManager.clearModule(this);

        //清除群组缓存
        GroupInfo.getInstance().clear();

        //返回登录页面
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK makes the login screen the only activity in a fresh
        // task, so back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from the message manager jumps to the friends tab and refreshes the open
        // tab. Every other result is passed to the fragment shown in contentPanel.
        if (requestCode == MessageManagerActivity.MESSAGE_MANAGE && resultCode == Activity.RESULT_OK){
            if (mTabFragment.length == 5){
                switchTabHost(2);
            }else {
                ToastManager.makeToast(MainActivity.this, "请联系客服开通好友权限");
            }
            handleMessage();

        }else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentPanel);
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: it asks for confirmation, and only "确认退出" runs exitApp.
        CustomDialog.Builder builder = new CustomDialog.Builder(MainActivity.this);
        builder.setTitle("提	示");
        builder.setMessage(getString(R.string.txt_drop_out_finish));
        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("确认退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                exitApp();
            }
        });
        builder.create().show();

    }

    /**
     * Finishes the screen, clears recent contacts, logs out of IM and asks the system to kill this
     * package's background processes.
     */
    private void exitApp() {
        finish();
        //清除最近联系人列表
        RecentlyManager.clearModule(this);
        imLogout();
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        manager.killBackgroundProcesses(getPackageName());
        super.onBackPressed();
    }

    public void imLogout() {
        // Both callbacks are empty, so exiting does not wait for the logout result.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pairs with initPushReceive in onCreate; unregisterReceiver throws if a receiver was
        // never registered.
        unregisterReceiver(pushUpdateReceiver);
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();
    }

    /**
     *根据当前fragment页面来显示响应的消息
     */
    private void handleMessage() {
        // mCurrentPage must match the fragment in contentPanel for these casts to hold; pages
        // other than 1 and 4 are not refreshed.
        if (mCurrentPage == 1){
            //刷新首页
            HomeFragment fragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.contentPanel);
            fragment.haveNewOrder();
        }else if (mCurrentPage == 4){
           //刷新通知
            MineFragment fragment = (MineFragment) getSupportFragmentManager().findFragmentById(R.id.contentPanel);
            fragment.setNotify();
        }
    }
}
