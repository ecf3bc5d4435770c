package com.caltara.test.ewatersys.activity.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.order.MyOrderActivity;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.VisitorDialog;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.ActivityUtil;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.ToastManager;

import java.text.ParseException;

/**
 * Message hub listing per-category rows with an unread dot and the latest time; rows are hidden or
 * blocked according to the authority strings passed in the launching intent.
 */
public class MessageManagerActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private ImageView ivFriendsNotifyStatus;
    private ImageView ivAnnouncementNotifyStatus;
    private ImageView ivGaojingNotifyStatus;
    private ImageView ivMyOrderNotifyStatus;
    private ImageView ivApproveNotifyStatus;
    private TextView tvMessageTimes;
    private TextView tvOrderTimes;
    private TextView tvAnnouncementTimes;
    private TextView tvFriendsTimes;
    private TextView tvApproveTimes;
    private String ORDER;
    private String CALLPOLICE;
    private String INSPECTION_AUTHOR_NAME;
    private String SERVICE_AUTHOR_NAME;
    private String ENERGY;
    public static final int MESSAGE_MANAGE = 0x111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_manager;
    }

    @Override
    protected void initView() {
        ivFriendsNotifyStatus = findViewById(R.id.iv_friends_notify_status);
        ivAnnouncementNotifyStatus = findViewById(R.id.iv_announcement_notify_status);
        ivMyOrderNotifyStatus = findViewById(R.id.iv_my_order_notify_status);
        ivGaojingNotifyStatus = findViewById(R.id.iv_gaojing_notify_status);
        ivApproveNotifyStatus = findViewById(R.id.iv_approve_notify_status);
        tvMessageTimes = findViewById(R.id.tv_message_times);
        tvOrderTimes = findViewById(R.id.tv_my_order_times);
        tvAnnouncementTimes = findViewById(R.id.tv_my_announcement_times);
        tvFriendsTimes = findViewById(R.id.tv_friends_times);
        tvApproveTimes = findViewById(R.id.tv_approve_times);
        initAuthority();
    }

    /**
     * Precondition: the launching intent must carry extras, or getExtras() returns null here. Keys
     * missing from the extras read as null.
     */
    private void initAuthority() {
        ORDER = getIntent().getExtras().getString("ORDER");
        CALLPOLICE = getIntent().getExtras().getString("CALLPOLICE");
        INSPECTION_AUTHOR_NAME = getIntent().getExtras().getString("INSPECTION_AUTHOR_NAME");
        SERVICE_AUTHOR_NAME = getIntent().getExtras().getString("SERVICE_AUTHOR_NAME");
        ENERGY = getIntent().getExtras().getString("ENERGY");
    }

    /**
     * Runs on every return to this screen, so dots and times reflect messages handled in the
     * screens opened from here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setDotVisible(ivGaojingNotifyStatus, MessageHandler.hasPollingMessage(this));
        setDotVisible(ivAnnouncementNotifyStatus, MessageHandler.hasCallMessage(this));
        setDotVisible(ivMyOrderNotifyStatus, MessageHandler.hasOrderMessage(this));
        setDotVisible(ivFriendsNotifyStatus, MessageHandler.hasFriendMessage(this));
        setDotVisible(ivApproveNotifyStatus, MessageHandler.hasApproveMessage(this));
        handTiem(tvMessageTimes, MessageHandler.getPollingMessage(this));
        handTiem(tvOrderTimes, MessageHandler.getOrderMessage(this));
        handTiem(tvAnnouncementTimes, MessageHandler.getCallMessage(this));
        handTiem(tvFriendsTimes, MessageHandler.getFriendMessage(this));
        handTiem(tvApproveTimes, MessageHandler.getApproveMessage(this));


    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space, so row layouts do not shift when the dot
     * toggles.
     */
    public void setDotVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void handTiem(TextView textView, long time) {
        try {
            String showTime = "";
            // -1 means no message of that kind; the row then shows "--:--" instead of a clock
            // time.
            if (time == -1) {
                showTime = "--:--";
            } else {
                // 24-hour hours and minutes only, with no date.
                showTime = DateUtils.long2String(time, "HH:mm");
            }
            textView.setText(showTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("消息");
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ry_my_friends).setOnClickListener(this);
        findViewById(R.id.ry_announcement).setOnClickListener(this);
        findViewById(R.id.ry_my_order).setOnClickListener(this);
        findViewById(R.id.ry_alarm).setOnClickListener(this);
        findViewById(R.id.ry_approve).setOnClickListener(this);
        // The order row is hidden either for isfactory value 2 or when no ORDER authority was
        // passed.
        if (APIUtils.info.getIsfactory() == 2) {
            findViewById(R.id.ry_my_order).setVisibility(View.GONE);
        }
        if (ORDER == null || TextUtils.isEmpty(ORDER)) {
            findViewById(R.id.ry_my_order).setVisibility(View.GONE);
        }

        // A null stored value means the user has no approve power, so the approve row is removed.
        if (SpfsUtils.readString(this, SpfsUtils.HAVE_APPROVE_POWER) == null) {
            findViewById(R.id.ry_approve).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ry_my_friends://我的好友
                // Visitors get the visitor dialog; others return RESULT_OK so the caller can show
                // the friends view.
                if (MySelfInfo.getInstance().isVisitor()) {
                    VisitorDialog.showVisitor(this);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case R.id.ry_announcement://公告
                ActivityUtil.navToActivityRight2Left(this, AnnouncementActivity.class);
                break;
            case R.id.ry_my_order:// 我的工单
                // Checked again on click, so the row stays blocked even if it is visible.
                if (ORDER == null || TextUtils.isEmpty(ORDER)) {
                    ToastManager.makeToast(this, getString(R.string.authority));
                } else {
                    // Forwards the same authority strings to the order screen, which receives them
                    // under the same keys.
                    Bundle bundle = new Bundle();
                    bundle.putString("INSPECTION_AUTHOR_NAME", INSPECTION_AUTHOR_NAME);
                    bundle.putString("SERVICE_AUTHOR_NAME", SERVICE_AUTHOR_NAME);
                    bundle.putString("ORDER", ORDER);
                    bundle.putString("ENERGY", ENERGY);
                    ActivityUtil.navToActivityRight2Left(this, MyOrderActivity.class, bundle);
                }
                break;
            case R.id.ry_alarm://报警以及事件
                // Without the CALLPOLICE authority only a toast is shown.
                if (CALLPOLICE == null || TextUtils.isEmpty(CALLPOLICE)) {
                    ToastManager.makeToast(this, getString(R.string.authority));
                } else {
                    ActivityUtil.navToActivityRight2Left(this, MyAlarmActivity.class);
                }
                break;
            case R.id.ry_approve:// 审批
                ActivityUtil.navToActivityRight2Left(this, ApproveActivity.class);
                break;
        }

    }
}
