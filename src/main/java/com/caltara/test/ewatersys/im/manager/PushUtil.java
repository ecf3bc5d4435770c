/*
 * Raises system notifications from two sources: push notifications handed to doNotify, and IM
 * messages that reach update through the MessageEvent observer registered when the singleton is
 * built. doNotify skips visitors and rewrites some custom payloads into a bare case key plus an
 * extracted value. It then opens the guide or login screen while MainActivity is not running, and
 * otherwise an activity chosen from the payload. Chat messages go through PushNotify, which in the
 * foreground only counts them and broadcasts. In the background it posts one notification under
 * the fixed pushId, which reset cancels. createChannel registers the channel on Android O and
 * later before each post.
 */
package com.caltara.test.ewatersys.im.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.activity.home.AnnouncementActivity;
import com.caltara.test.ewatersys.activity.home.ApproveActivity;
import com.caltara.test.ewatersys.activity.home.AuditPharmacyActivity;
import com.caltara.test.ewatersys.activity.home.MyAlarmActivity;
import com.caltara.test.ewatersys.activity.me.MyFansActivity;
import com.caltara.test.ewatersys.activity.me.MyHomePagerActivity;
import com.caltara.test.ewatersys.activity.me.MyNewsActivity;
import com.caltara.test.ewatersys.activity.order.MyOrderActivity;
import com.caltara.test.ewatersys.activity.order.OrderDetailsActivity;
import com.caltara.test.ewatersys.activity.splash.GuideActivity;
import com.caltara.test.ewatersys.activity.splash.LoginActivity;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.im.model.CustomMessage;
import com.caltara.test.ewatersys.im.model.Message;
import com.caltara.test.ewatersys.im.model.MessageFactory;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.AppManager;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.google.gson.Gson;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMMessage;
import com.tencent.android.tpush.XGNotifaction;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 消息推送管理类，通过通知栏提示推送消息；聊天消息仅在应用处于后台时提示
 */

public class PushUtil implements Observer{

    /**
     * Created eagerly, so observer registration happens as soon as the class is initialised,
     * before any getInstance caller uses it.
     */
    private static PushUtil instance = new PushUtil();
    /**
     * Fixed id for chat notifications: each new one replaces the previous one, and reset can
     * cancel it by this id.
     */
    private final int pushId = 1;
    /**
     * Channel id registered by createChannel and used by the Android O and later builders.
     */
    private static String channelId = "1";
    private static String channelName = "caltara";

    private PushUtil(){
        MessageEvent.getInstance().addObserver(this);
    }

    public static PushUtil getInstance() {
        return instance;
    }

    /**
     * Posts a notification for one push. A null push or a visitor session produces nothing.
     */
    public void doNotify(XGNotifaction xGNotifaction) {
        if (xGNotifaction==null)
            return;
        if (MySelfInfo.getInstance().isVisitor())
            return;
        String title = xGNotifaction.getTitle();
        String content = xGNotifaction.getContent();
        String customContent = xGNotifaction.getCustomContent();
        String oid = null;
        // Only payloads containing "other" are parsed. For cases 13, 15, 16 and 17, the "other"
        // value is kept in oid and customContent is rewritten to the bare case object, so the
        // literal-string switch below matches. Example: {"case":"15","other":"0"} gives oid "药剂实时"
        // and customContent {"case":"15"}.
        if (customContent.contains("other")) {
            Gson gson = new Gson();
            // The case value must be a JSON string to match. Gson turns numbers in an untyped Map
            // into Double, which equals none of these strings.
            Map<String, String> map = gson.fromJson(customContent, Map.class);
            if ("13".equals(map.get("case"))) {
                oid = map.get("other");
                customContent = "{\"case\":\"13\"}";
            } else if ("15".equals(map.get("case"))){
                oid = map.get("other");
                // "0" selects the real-time label. Any other value, including a missing one,
                // selects the history label.
                if ("0".equals(oid)) {
                    oid = "药剂实时";
                } else
                    oid = "药剂历史";
                customContent = "{\"case\":\"15\"}";
            } else if ("16".equals(map.get("case"))){
                oid = map.get("other");
                if ("0".equals(oid)) {
                    oid = "水质实时";
                } else
                    oid = "水质历史";
                customContent = "{\"case\":\"16\"}";
            } else if ("17".equals(map.get("case"))){
                oid = map.get("other");
                if ("0".equals(oid)) {
                    oid = "药剂实时";
                } else
                    oid = "药剂历史";
                customContent = "{\"case\":\"17\"}";
            }
        }

        NotificationManager mNotificationManager = (NotificationManager)
                CaltaRaApplication.getContext().
                        getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before an Android O and later notification is posted on it.
        createChannel(mNotificationManager);

        // Used only in the pre-O branch, where the builder's channel id has no effect.
        NotificationCompat.Builder mBuilder = new NotificationCompat.
                Builder(CaltaRaApplication.getContext(),"0");
        Intent notificationIntent = new Intent();
        // While MainActivity is not running, the payload is ignored. The tap opens LoginActivity
        // if it exists, otherwise GuideActivity, and clears any activities above the target.
        if (!AppManager.getInstance().isExist(CaltaRaApplication.getContext(), MainActivity.class)){
            if (!AppManager.getInstance().isExist(CaltaRaApplication.getContext(), LoginActivity.class)){
                notificationIntent.setClass(CaltaRaApplication.getContext(), GuideActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                notificationIntent.setClass(CaltaRaApplication.getContext(), LoginActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
        } else {
            // Matching is on the exact JSON text, so extra keys or whitespace fall to the default
            // and open MainActivity. Example: {"case":"9"} opens MyNewsActivity with
            // NOTIFIVATION_TO_MY_NENS set to 1.
            switch (customContent) {
                case "{\"case\":\"公告\"}":notificationIntent.setClass(CaltaRaApplication.getContext(), AnnouncementActivity.class);
                                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        break;
                case "{\"case\":\"工单\"}":notificationIntent.setClass(CaltaRaApplication.getContext(), MyOrderActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    break;
                case "{\"case\":\"告警\"}":notificationIntent.setClass(CaltaRaApplication.getContext(), MyAlarmActivity.class);
                                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        break;
                case "{\"case\":\"11\"}":notificationIntent.setClass(CaltaRaApplication.getContext(), MyFansActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    break;
                // Cases 10 and 8 share the same target and tab value 2. Below, cases 6 and 7 share
                // tab value 0.
                case "{\"case\":\"10\"}":
                case "{\"case\":\"8\"}":notificationIntent.setClass(CaltaRaApplication.getContext(), MyNewsActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle commentBundle = new Bundle();
                        commentBundle.putInt(Constants.NOTIFIVATION_TO_MY_NENS,2);
                        notificationIntent.putExtras(commentBundle);
                    break;
                case "{\"case\":\"9\"}": notificationIntent.setClass(CaltaRaApplication.getContext(), MyNewsActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle colectionBundle = new Bundle();
                        colectionBundle.putInt(Constants.NOTIFIVATION_TO_MY_NENS,1);
                        notificationIntent.putExtras(colectionBundle);
                        break;

                case "{\"case\":\"6\"}":
                case "{\"case\":\"7\"}": notificationIntent.setClass(CaltaRaApplication.getContext(), MyNewsActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle LikeBundle = new Bundle();
                        LikeBundle.putInt(Constants.NOTIFIVATION_TO_MY_NENS,0);
                        notificationIntent.putExtras(LikeBundle);
                        break;
                case "{\"case\":\"12\"}": notificationIntent.setClass(CaltaRaApplication.getContext(), MyHomePagerActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        Bundle likeBundle = new Bundle();
                        likeBundle.putInt(Constants.NOTIFIVATION_TO_MY_LIKE,5);
                        notificationIntent.putExtras(likeBundle);
                        break;
                // oid here is the "other" value taken from the original payload; the rewrite above
                // is what lets this case match.
                case "{\"case\":\"13\"}":
                    notificationIntent.setClass(CaltaRaApplication.getContext(), OrderDetailsActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("oId", oid);
                    notificationIntent.putExtra("type", 2);
                    notificationIntent.putExtra("oStateStr", "正在巡检");
                    notificationIntent.putExtra("review", true);
                    break;
                case "{\"case\":\"15\"}":
                    notificationIntent.setClass(CaltaRaApplication.getContext(), AuditPharmacyActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("type", oid);
                    break;
                case "{\"case\":\"16\"}":
                    notificationIntent.setClass(CaltaRaApplication.getContext(), AuditPharmacyActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    notificationIntent.putExtra("type", oid);
                    break;
                case "{\"case\":\"17\"}":
                    notificationIntent.setClass(CaltaRaApplication.getContext(), AuditPharmacyActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Case 17 differs from 15 and 16 only by this extra flag; all three pass the
                    // label chosen above as "type".
                    notificationIntent.putExtra("usePhara", false);
                    notificationIntent.putExtra("type", oid);
                    break;
                case "{\"case\":\"5\"}": notificationIntent.setClass(CaltaRaApplication.getContext(), ApproveActivity.class);
                    notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        break;
                default:notificationIntent.setClass(CaltaRaApplication.getContext(), MainActivity.class);
                        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        break;
            }
        }
        // The time-based request code gives each push its own PendingIntent, so earlier
        // notifications keep their own targets. FLAG_CANCEL_CURRENT replaces any matching intent
        // that already exists.
        PendingIntent intent = PendingIntent.getActivity(CaltaRaApplication.getContext(), (int)System.currentTimeMillis(), notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // On Android O and later, the framework builder is tied to channelId. The second
        // setSmallIcon call overrides the first, so the logo is the icon shown.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(CaltaRaApplication.getContext(), channelId);
            builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(title)
                    .setChannelId(channelId)
                    .setContentText(content)
                    .setContentIntent(intent)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.logo)
                    .setNumber(3);
            NotificationManager notificationManager =
                    (NotificationManager) CaltaRaApplication.getContext().getSystemService
                            (Context.NOTIFICATION_SERVICE);
            Notification notify = builder.build();
            // Auto-cancel removes the notification once it is tapped.
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            // A time-based id keeps push notifications from replacing each other, unlike chat
            // notifications under pushId; two posted in the same millisecond share an id.
            notificationManager.notify((int) System.currentTimeMillis(), notify);
        } else {
            mBuilder.setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(intent)
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.mipmap.logo);
            Notification notify = mBuilder.build();
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify((int) System.currentTimeMillis(), notify);
        }
    }
    /**
     * Chat notification. Nothing happens unless friend messages are enabled. A message in the
     * foreground only raises the friend counter and sends the push-message broadcast;
     * in the background it raises a notification.
     */
    private void PushNotify(TIMMessage msg){
        // Does nothing unless friend messages are enabled in MessageHandler's setting.
        if (!MessageHandler.isFriendMessage(CaltaRaApplication.getContext()))
            return;
        if (msg != null){
            // In the foreground, the message only raises the friend counter and sends the
            // push-message broadcast; the background check below then skips the notification.
            if (Foreground.get().isForeground()) {
                MySelfInfo.getInstance().setFriend(MySelfInfo.getInstance().getFriend()+1);
                CaltaRaApplication.getContext().sendBroadcast(new Intent("com.caltara.test.ewatersys.pushmessage"));
            }
        }
        // 应用在后台且消息未设置为免打扰时才提示
        if (msg != null && !Foreground.get().isForeground()){
            // Only group or one-to-one messages from others qualify, and only when the receive
            // option is not the receive-without-notify mode.
            if ((msg.getConversation().getType() == TIMConversationType.Group || msg.getConversation().getType() == TIMConversationType.C2C)
                    && !msg.isSelf() && msg.getRecvFlag() != TIMGroupReceiveMessageOpt.ReceiveNotNotify){
                // Custom messages never raise a notification.
                if (MessageFactory.getMessage(msg) instanceof CustomMessage)
                    return;
                Message message = MessageFactory.getMessage(msg);
                // A message the factory cannot map is dropped silently.
                if (message == null) return;
                String senderStr = message.getSender();
                String contentStr = message.getSummary();
                NotificationManager mNotificationManager = (NotificationManager) CaltaRaApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

                createChannel(mNotificationManager);
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(CaltaRaApplication.getContext(), channelId);


                Intent notificationIntent = new Intent(CaltaRaApplication.getContext(), MainActivity.class);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Request code 0 and an identical intent each time mean Android hands back the
                // same PendingIntent for every chat notification.
                PendingIntent intent = PendingIntent.getActivity(CaltaRaApplication.getContext(), 0, notificationIntent, 0);
                mBuilder.setContentTitle(senderStr)//设置通知栏标题
                        .setContentText(contentStr)
                        .setContentIntent(intent) //设置通知栏点击意图
                        .setTicker(senderStr + ":" + contentStr) //通知首次出现在通知栏，带上升动画效果的
                        .setWhen(System.currentTimeMillis())//通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                        .setDefaults(Notification.DEFAULT_ALL) //使用默认的声音、灯光与振动
                        .setSmallIcon(R.mipmap.ic_launcher);//设置通知小ICON

                Notification notify = mBuilder.build();
                notify.flags |= Notification.FLAG_AUTO_CANCEL;
                // Posting under pushId replaces any earlier chat notification, so only the latest
                // message shows.
                mNotificationManager.notify(pushId, notify);
            }
        }
    }

    /**
     * 取消聊天消息通知
     */
    public void reset(){
        // Cancels only the chat notification. Push notifications from doNotify use time-based ids
        // and stay.
        NotificationManager mNotificationManager = (NotificationManager) CaltaRaApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(pushId);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Only TIMMessage payloads from MessageEvent are handled; other observables and data types
        // are ignored.
        if (observable instanceof MessageEvent){
            if (data instanceof TIMMessage) {
                TIMMessage msg = (TIMMessage) data;
                if (msg != null) {
                    PushNotify(msg);
                }
            }

        }
    }

    /**
     * On Android O and later, this builds channel "1" with default importance and no lights,
     * badge, vibration or sound. Re-registering an existing id does not change those settings, so
     * they only take effect when the channel is first created. Below O, it does nothing.
     */
    private void createChannel(NotificationManager mNotificationManager) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.setShowBadge(false);
            channel.enableVibration(false);
            channel.setSound(null,null);
            if(mNotificationManager!=null)
                mNotificationManager.createNotificationChannel(channel);
        }
    }
}
