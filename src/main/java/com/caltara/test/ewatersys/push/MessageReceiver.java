/*
 * Receives callbacks from the push SDK through XGPushBaseReceiver. When a notification is shown,
 * it copies the result into an XGNotification and matches the custom-content string exactly
 * against a fixed set of JSON texts to call the matching MessageHandler routine. It then
 * broadcasts the PUSH_UPDATE intent carrying that string under "type" and saves the record, with a
 * timestamp, through NotificationService. The click, unregister, register, tag and text-message
 * callbacks each build a status text from the result and error code and pass it to show.
 */
package com.caltara.test.ewatersys.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.caltara.test.ewatersys.activity.MainActivity;
import com.caltara.test.ewatersys.utils.Constants;
import com.caltara.test.ewatersys.utils.MessageHandler;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	/**
	 * One Intent is reused for every shown notification; its "type" extra is overwritten each time
	 * before broadcasting.
	 */
	private Intent updateIntent = new Intent(MainActivity.MsgReceiver.PUSH_UPDATE);
	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifyShowedRlt) {

		// Without a context nothing can be broadcast or stored, so the notification is ignored.
		if (context == null || notifyShowedRlt == null) {
			return;
		}	
		XGNotification notify = new XGNotification();
		notify.setMsg_id(notifyShowedRlt.getMsgId());
		notify.setTitle(notifyShowedRlt.getTitle());
		notify.setContent(notifyShowedRlt.getContent());

		// The switch compares the whole custom-content string, so the JSON must arrive exactly as
		// written here; an added space or a different key order falls through with no handler
		// call, though the broadcast and save below still run.
		switch (notifyShowedRlt.getCustomContent()) {
			// The first four cases call dedicated MessageHandler methods with true; the rest call
			// the generic handlerMessage with a pair of Constants values.
			case "{\"case\":\"公告\"}":
				MessageHandler.handlerCallMessage(context,true);
				break;
			case "{\"case\":\"工单\"}":
				MessageHandler.handlerOrderMessage(context,true);
				break;
			case "{\"case\":\"告警\"}":
				MessageHandler.handlerPollingMessage(context,true);
				break;
			case "{\"case\":\"5\"}":
				MessageHandler.handlerApproveMessage(context,true);
				break;
			case "{\"case\":\"6\"}":
				MessageHandler.handlerMessage(context,Constants.MY_LIKE_COMMENT,Constants.MY_LIKE_COMMENT_TIME);
				break;
			case "{\"case\":\"7\"}":
				MessageHandler.handlerMessage(context,Constants.MY_LIKE_CONTENT,Constants.MY_LIKE_CONTENT_TIME);
				break;
			case "{\"case\":\"8\"}":
				MessageHandler.handlerMessage(context,Constants.MY_COMMENT_MESSAGE,Constants.MY_COMMENT_MESSAGE_TIME);
				break;
			case "{\"case\":\"9\"}":
				MessageHandler.handlerMessage(context,Constants.MY_COLLECTION_MESSAGE,Constants.MY_COLLECCTION_MESSAGE_TIME);
				break;
			case "{\"case\":\"10\"}":
				MessageHandler.handlerMessage(context,Constants.MY_COMMENT_MESSAGE,Constants.MY_COLLECCTION_MESSAGE_TIME);
				break;
			case "{\"case\":\"11\"}":
				MessageHandler.handlerMessage(context,Constants.MY_ATTENTION_MESSAGE,Constants.MY_ATTENTION_MESSAGE_TIME);
				break;
			case "{\"case\":\"12\"}":
				MessageHandler.handlerMessage(context,Constants.MY_LIKE_CONTENT_MESSAGE,Constants.MY_LIKE_CONTENT_MESSAGE_TIME);
				break;
			case "{\"case\":\"13\"}":
				MessageHandler.handlerMessage(context,Constants.MY_POLLING_ORDER,Constants.MY_POLLING_ORDER_TIME);
				break;
		}
		// PUSH_UPDATE receivers get the same raw string the switch matched on, so they can tell
		// the notification kinds apart.
		updateIntent.putExtra("type",notifyShowedRlt.getCustomContent());
		context.sendBroadcast(updateIntent);

		notify.setNotificationActionType(notifyShowedRlt
				.getNotificationActionType());
		notify.setActivity(notifyShowedRlt.getActivity());

		// Formats the current time in the device's default time zone and locale as year-month-day
		// hour:minute:second; a new SimpleDateFormat is made per call because the class is not
		// thread-safe.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		notify.setUpdate_time(df.format(Calendar.getInstance().getTime()));

		// Saved last, so the stored record already holds the action type, activity and timestamp
		// set above.
		NotificationService.getInstance(context).save(notify);
	}

	// 消息点击
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String show = "";

		// Action types other than these two leave show as the empty string, so an empty text is
		// logged and shown.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			show = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			show = "通知被清除 :" + message;
		}

		String customContent = message.getCustomContent();
		// Custom content is parsed only when present and non-empty; malformed JSON is caught and
		// printed, so a bad payload never stops the logging below.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		Log.d("TAG", show);
		show(context, show);

	}

	// 消息反注册
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// 0 means success; any other code is appended to the failure text.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		show(context, text);
	}

	// 消息注册
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// As with unregistering, 0 means success and any other code is appended to the failure
		// text after the result object.
		if (errorCode == 0) {
			text = message + "注册成功";
			// 在这里拿token
			String token = message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		show(context, text);
	}

	// 消息设置标签
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		// The tag name is quoted in both texts, so an empty name shows as a pair of quotes.
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		show(context, text);
	}

	// 消息删除标签
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		show(context, text);

	}

	// 文本消息
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Same guarded parse as the click handler: a JSON error is printed and the text is still
		// shown.
		if (customContent != null && customContent.length() != 0) {
			JSONObject obj;
			try {
				obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		show(context, text);
	}

	/**
	 * Every callback above routes its status text through this method.
	 */
	private void show(Context context, String text) {
	}
}
