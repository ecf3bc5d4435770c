/*
 * Shows the current user's profile tab. onCreateView inflates the layout once, then runs initView,
 * initData and setListener in that order, because the last two use the widgets bound by initView.
 * initData fills the header from the cached MySelfInfo singleton and starts a home-page request
 * through MyHomePagerHelp; the parsed reply, together with local MessageHandler counts, decides
 * whether the new-notification label is shown. A newly chosen avatar comes back through
 * onActivityResult, is uploaded in an AsyncTask, written to the cache and redrawn by running
 * initData again. initData also reruns on every onResume and on two EventBus events, whose
 * subscription starts only after account management is opened and ends in onDestroy.
 */
package com.caltara.test.ewatersys.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.AnnouncementActivity;
import com.caltara.test.ewatersys.activity.me.AboutActivity;
import com.caltara.test.ewatersys.activity.me.AccountManagerActivity;
import com.caltara.test.ewatersys.activity.me.FeedBackActivity;
import com.caltara.test.ewatersys.activity.me.GeneralSettingActivity;
import com.caltara.test.ewatersys.activity.me.MapTrackActivity;
import com.caltara.test.ewatersys.activity.me.MeDownLoadActivity;
import com.caltara.test.ewatersys.activity.me.MessageManagerActivity;
import com.caltara.test.ewatersys.activity.me.PostsHomeActivity;
import com.caltara.test.ewatersys.activity.me.UpdateNameActivity;
import com.caltara.test.ewatersys.dialog.LoadingDialog;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.model.myhomepager.MyHomePagerBean;
import com.caltara.test.ewatersys.model.myhomepager.MyHomePagerData;
import com.caltara.test.ewatersys.photo.SendPhotoActivity;
import com.caltara.test.ewatersys.presenter.MyHomePagerHelp;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CircleImageView;
import com.google.gson.Gson;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的fragment布局
 */

public class MineFragment extends Fragment implements View.OnClickListener, TIMCallBack {
    /**
     * Root view kept across onCreateView calls, so a later call returns the same tree with its
     * widgets and listeners already set instead of inflating again.
     */
    private View view;
    private ActivityUtil activityUtil;
    private RelativeLayout rlAccountManager;
    private RelativeLayout rlMyHome;
    private RelativeLayout rlMessageManager;
    private RelativeLayout rlAnnouncement;
    private RelativeLayout rlGeneral;
    private RelativeLayout rlFeedback;
    private RelativeLayout rlAbout;
    private CircleImageView ivHead;
    private TextView tvName;
    private TextView tvCity;
    private TextView tvGrade;
    private TextView tvJifen;
    private Button btnTrackMap;//进入地图
    private RelativeLayout rlDownLoad;//下载管理
    private LoadingDialog loadingDialog;
    private MyHomePagerHelp myHomePagerHelp;
    private TextView myNotify;//点亮文字
    /**
     * Last parsed home-page reply; null until the first callback arrives, and while null setNotify
     * counts no new follows or fans.
     */
    private MyHomePagerBean myHomePagerBean;

    /**
     * Inflates with a null parent, so the layout is not attached to the container; the setup runs
     * only on the first call.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.fragment_mine, null);
            //初始化控件
            initView();
            //初始化数据
            initData();
            //设置监听
            setListener();
        }
        return view;
    }

    /**
     * 初始化控件
     */
    protected View initView() {
        // Each field is bound from the inflated root, and the method hands back that same root.
        rlAccountManager = (RelativeLayout) view.findViewById(R.id.rl_account_manager);
        rlMyHome = (RelativeLayout) view.findViewById(R.id.rl_my_home);
        rlMessageManager = (RelativeLayout) view.findViewById(R.id.rl_message_manager);
        rlAnnouncement = (RelativeLayout) view.findViewById(R.id.rl_announcement);
        rlGeneral = (RelativeLayout) view.findViewById(R.id.rl_general);
        rlFeedback = (RelativeLayout) view.findViewById(R.id.rl_feedback);
        rlAbout = (RelativeLayout) view.findViewById(R.id.rl_about);
        ivHead = (CircleImageView) view.findViewById(R.id.iv_head);
        tvName = (TextView) view.findViewById(R.id.tv_my_name);
        tvCity = (TextView) view.findViewById(R.id.tv_location_icon);
        tvGrade = (TextView) view.findViewById(R.id.tv_grade);
        tvJifen = (TextView) view.findViewById(R.id.tv_jifen);
        btnTrackMap = (Button) view.findViewById(R.id.btn_track_map);
        myNotify = (TextView) view.findViewById(R.id.tv_mine_new_notify);
        rlDownLoad = (RelativeLayout) view.findViewById(R.id.rl_down_load);
        return view;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The track-map button is shown only when the stored trace-permission string is non-empty;
        // a missing or empty value hides it.
        if (TextUtils.isEmpty(SpfsUtils.readString(getActivity(), SpfsUtils.HAVE_XUNJIAN_POWER))) {//没有轨迹权限
            btnTrackMap.setVisibility(View.GONE);
        } else {
            btnTrackMap.setVisibility(View.VISIBLE);
        }
        // Loads the cached profile into the singleton so the reads below see stored values.
        MySelfInfo.getInstance().getCache(getActivity());
        // Appending an empty string turns the address, and below the level and points, into text
        // whatever their stored type.
        tvCity.setText(MySelfInfo.getInstance().getEaddress() + "");
        // Glide is asked only for a non-empty portrait URL and shows default_head if loading
        // fails; with no URL the current image stays.
        if (!TextUtils.isEmpty(MySelfInfo.getInstance().getEportrait())) {
            Glide.with(getActivity()).load(MySelfInfo.getInstance().getEportrait()).error(R.drawable.default_head).into(ivHead);
        }
        tvGrade.setText(MySelfInfo.getInstance().getElevel() + "");
        tvJifen.setText(MySelfInfo.getInstance().getEintegral() + "");
        // Visitors get no click handler on the track button and a different background;
        // setListener leaves this button out, so this is the only place its listener is set.
        if (!MySelfInfo.getInstance().isVisitor()) {
            btnTrackMap.setOnClickListener(this);
        } else {
            btnTrackMap.setBackground(getResources().getDrawable(R.drawable.button_shape_bg2));
        }
        // A new dialog and helper are made on every call, and initData runs on creation, on each
        // onResume, after a successful upload and on the update events, so each run also sends a
        // new home-page request.
        loadingDialog = new LoadingDialog.Builder(getActivity()).create();
        myHomePagerHelp = new MyHomePagerHelp(getActivity());
        myHomePagerHelp.findMyHomePage();
        // The reply callback is attached to the new helper right after its request is started.
        getMyNews();
    }

    /**
     * The callback parses the raw reply string with Gson into myHomePagerBean and then recomputes
     * the notification label.
     */
    private void getMyNews() {
        myHomePagerHelp.setMyHomePagerCallBack(new MyHomePagerHelp.MyHomePagerCallBack() {
            @Override
            public void callBack(String respond) {
                myHomePagerBean = new Gson().fromJson(respond, MyHomePagerBean.class);
                setNotify();
            }
        });
    }

    public void setNotify() {
        int newAttention = 0;
        int newFans = 0;
        // Follow and fan counts stay 0 unless the reply holds a non-empty data list; only its
        // first element is read.
        if (myHomePagerBean != null && myHomePagerBean.getResult() != null && myHomePagerBean.getResult().getData() != null && myHomePagerBean.getResult().getData().size() > 0) {
            MyHomePagerData myHomePagerData = myHomePagerBean.getResult().getData().get(0);
            newAttention = myHomePagerData.getNewattentionCount();//新关注
            newFans = myHomePagerData.getNewfansCount();//新粉丝
        }
        // The remaining counts come from MessageHandler, one per message key, without any network
        // call.
        int likeComment = MessageHandler.getMessageNum(getActivity(), Constants.MY_LIKE_COMMENT);
        int likeContent = MessageHandler.getMessageNum(getActivity(), Constants.MY_LIKE_CONTENT);
        int commentContent = MessageHandler.getMessageNum(getActivity(), Constants.MY_COMMENT_MESSAGE);
        int collectionContent = MessageHandler.getMessageNum(getActivity(), Constants.MY_COLLECTION_MESSAGE);
        int replyContent = MessageHandler.getMessageNum(getActivity(), Constants.MY_REPLY_MESSAGE);
        //新的关注
        MessageHandler.getMessageNum(getActivity(), Constants.MY_ATTENTION_MESSAGE);
        int fansContent = MessageHandler.getMessageNum(getActivity(), Constants.MY_ATTENTION_MESSAGE);
        //新的赞内容
        int likeContentNum = MessageHandler.getMessageNum(getActivity(), Constants.MY_LIKE_CONTENT_MESSAGE);
        // Any positive term shows the label: newFans 2 with everything else 0 gives 2, so it is
        // VISIBLE; all zeros give 0 and hide it.
        if (likeComment + likeContent + collectionContent + commentContent + replyContent + fansContent + likeContentNum + newAttention + newFans > 0) {
            myNotify.setVisibility(View.VISIBLE);
        } else {
            myNotify.setVisibility(View.GONE);
        }
    }

    /**
     * 设置各个按钮的监听和事件
     */
    private void setListener() {
        // The track-map button is not in this list; initData sets its listener, and only for
        // non-visitors.
        rlAccountManager.setOnClickListener(this);
        rlMyHome.setOnClickListener(this);
        rlMessageManager.setOnClickListener(this);
        rlGeneral.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlAnnouncement.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        tvName.setOnClickListener(this);
        rlDownLoad.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One bundle serves several cases; the cases that fill it put an empty "value" string.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_my_name://修改昵称
                // Visitors cannot rename, so the tap does nothing for them.
                if (MySelfInfo.getInstance().isVisitor()) {
                    return;
                }
                Bundle bd = new Bundle();
                // The current nickname is passed under "name" to the rename screen.
                bd.putString("name", MySelfInfo.getInstance().getEnickname());
                ActivityUtil.navToActivityRight2Left(getActivity(), UpdateNameActivity.class, bd);
                break;
            case R.id.iv_head://修改头像: the picture comes back in onActivityResult (request 1)
                SendPhotoActivity.navToSendPhoto(getActivity(), SendPhotoActivity.REQUEST_CODE_ASK_PHOTO);
                break;
            case R.id.btn_track_map://轨迹查询
                ActivityUtil.navToActivity(getActivity(), MapTrackActivity.class);
                break;
            case R.id.rl_account_manager:
                // EventBus throws if the same subscriber registers twice, hence the check.
                // Registration only happens here, so updateCaltara and updateIniData receive
                // nothing until account management has been opened once.
                boolean registered = EventBus.getDefault().isRegistered(this);
                if (!registered) {
                    EventBus.getDefault().register(this);
                }
                bundle.putString("value", "");
                ActivityUtil.navToActivity(getActivity(), AccountManagerActivity.class, bundle);
                break;
            case R.id.rl_my_home:
                bundle.putString("value", "");
                ActivityUtil.navToActivity(getActivity(), PostsHomeActivity.class, bundle);
                break;
            case R.id.rl_message_manager:
                bundle.putString("value", "");
                ActivityUtil.navToActivity(getActivity(), MessageManagerActivity.class, bundle);
                break;
            case R.id.rl_general:
                // The general settings screen receives the bundle with nothing put in it.
                ActivityUtil.navToActivity(getActivity(), GeneralSettingActivity.class, bundle);
                break;
            case R.id.rl_feedback:
                ActivityUtil.navToActivity(getActivity(), FeedBackActivity.class);
                break;
            case R.id.rl_announcement:
                ActivityUtil.navToActivity(getActivity(), AnnouncementActivity.class);
                break;
            case R.id.rl_about:
                ActivityUtil.navToActivity(getActivity(), AboutActivity.class);
                break;
            case R.id.rl_down_load:
                ActivityUtil.navToActivity(getActivity(), MeDownLoadActivity.class);
                break;
        }
    }

    /**
     * 修改头像
     *
     * @param type
     * @param path
     */
    private void updateHead(final String type, final String path) {
        // Uploads the picture at path off the main thread; OkHttpHelp returns the raw reply, and
        // CN.getResult turns it into the stored image URL on the main thread.
        new AsyncTask<Void, Void, String>() {

            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().updateHead(type, path);
            }

            protected void onPostExecute(String result) {
                // The upload can finish after the fragment has left its activity; with no activity
                // there is nothing to show or cache, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                String imgUrl = CN.getResult(getActivity(), result);
                // An empty URL means the upload gave no image, so no toast, cache change or
                // refresh follows.
                if (!TextUtils.isEmpty(imgUrl)) {
                    ToastManager.makeToast(getActivity(), "图片上传成功");
                    // Type "0" stores the small portrait and "1" the large head image; both
                    // persist the singleton with writeToCache before the refresh reads it back.
                    if ("0".equals(type)) {//上传头像
                        MySelfInfo.getInstance().setEportrait(imgUrl);
                        MySelfInfo.getInstance().writeToCache(getActivity());
                    } else if ("1".equals(type)) {//上传大头像
                        MySelfInfo.getInstance().setHeadbig(imgUrl);
                        MySelfInfo.getInstance().writeToCache(getActivity());
                    }
                    // initData re-reads the cache, so the avatar is redrawn from the uploaded URL.
                    initData();//刷新头像信息
                }
            }
        }.execute();


    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick with the photo request code is handled; the picked file path
        // comes in the "photo" extra.
        if (requestCode == SendPhotoActivity.REQUEST_CODE_ASK_PHOTO && resultCode == Activity.RESULT_OK) {
            String path = data.getStringExtra("photo");
            // Memory and disk caching are skipped so Glide draws the new file now rather than an
            // earlier image cached under the same path; the upload then runs as type "0".
            Glide.with(getActivity()).load(path).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivHead);
            updateHead("0", path);
        }
    }

    /**
     * Receives Boolean events on the main thread once registered; only true acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCaltara(Boolean update) {

        if (update) {
            // Removing it as a sticky event keeps it from being delivered again when a subscriber
            // registers later.
            EventBus.getDefault().removeStickyEvent(update);
            // After reloading the profile, the IM login is repeated with the cached user name and
            // signature, reporting back to this fragment.
            initData();
            //重新执行一次登陆
            toLoginIM(MySelfInfo.getInstance().getEusername(), MySelfInfo.getInstance().getUserSig(), this);
        }
    }

    /**
     * Login success is not acted on.
     */
    @Override
    public void onSuccess() {

    }

    /**
     * Login errors are not acted on either.
     */
    @Override
    public void onError(int i, String s) {

    }

    /**
     * Priority 1 puts this handler ahead of lower-priority String subscribers in the same thread
     * mode; only the exact string "update" reloads the data.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void updateIniData(String update) {
        if (update.equals("update")) {
            initData();
        }
    }

    /**
     * Returns without logging in when either the account or the signature is null.
     */
    private void toLoginIM(String identify, String userSig, TIMCallBack callBack) {
        //api登录
        if (identify == null || userSig == null) {
            return;
        }
        // identfiy为用户帐号, userSig为用户登录凭证
        // appIdAt3rd 在私有帐号情况下，填写与sdkAppId一样
        TIMUser user = new TIMUser();
        // The account type and app id are fixed numbers; the same app id is passed again as
        // sdkAppId below, as the private-account note requires.
        user.setAccountType(String.valueOf(12559));
        user.setAppIdAt3rd(String.valueOf(1400029710));
        user.setIdentifier(identify);

        //发起登录请求
        TIMManager.getInstance().login(
                1400029710,                //sdkAppId
                user,                   //用户帐号信息
                userSig,             //用户帐号签名
                callBack                            //操作回调
        );
    }

    /**
     * The screen refreshes on each resume, and the nickname is set only here, so a rename shows
     * once this tab comes back.
     */
    public void onResume() {
        super.onResume();
        initData();
        tvName.setText(MySelfInfo.getInstance().getEnickname() + "");
        // Starts page statistics under the same page name that onPause ends.
        MobclickAgent.onPageStart("我的"); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregisters only if the account-manager click registered this fragment, matching the
        // checked register there.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
