/*
 * Runs a one-to-one or group chat for the conversation named by the "identify" and "type" extras.
 * It loads up to 20 stored messages, adds messages it sends and messages pushed through
 * MessageEvent for this conversation, and shows each one as sender and text in a two-line list.
 * For share extras, initData sends the shared text as soon as the conversation object exists.
 */
package com.caltara.test.ewatersys.im.module;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.im.model.FriendProfile;
import com.caltara.test.ewatersys.im.model.FriendshipInfo;
import com.caltara.test.ewatersys.im.model.GroupInfo;
import com.caltara.test.ewatersys.im.model.Message;
import com.caltara.test.ewatersys.im.model.MessageFactory;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.event.MessageEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天：单聊或群聊。列出会话的消息，收到新消息时追加，可以发文字。
 * 从分享进入时（messageType 为 urlLink，或带 value）先把分享内容作为一条消息发出。
 */
public class ChatActivity extends BaseAppCompatActivity implements Observer {

    /** 当前打开的聊天页，重新打开聊天前先关掉它 */
    public static ChatActivity instance;

    private ListView lvChat;
    private EditText etInput;
    private Button btnSend;
    private String identify;
    private TIMConversationType type;
    private TIMConversation conversation;
    /**
     * Backing list of the adapter, oldest first. Loaded history goes in at the front, and sent or
     * received messages go at the end.
     */
    private final List<TIMMessage> messages = new ArrayList<>();
    private ArrayAdapter<TIMMessage> adapter;

    public static void navToChat(Context context, String identify, TIMConversationType type) {
        context.startActivity(chatIntent(context, identify, type));
    }

    /**
     * isNewGroup 为 true 时是刚创建的群聊。
     */
    public static void navToChat(Context context, String identify, TIMConversationType type, boolean isNewGroup) {
        context.startActivity(chatIntent(context, identify, type).putExtra("isNewGroup", isNewGroup));
    }

    /**
     * 分享链接给好友：打开聊天后发出标题和链接。
     */
    public static void navToChat(Context context, String identify, String title, String url, String description, String thumbUrl, TIMConversationType type) {
        Intent intent = chatIntent(context, identify, type);
        // The "urlLink" marker makes initData send the title and URL together as one text message.
        intent.putExtra("messageType", "urlLink");
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("description", description);
        intent.putExtra("thumbUrl", thumbUrl);
        context.startActivity(intent);
    }

    private static Intent chatIntent(Context context, String identify, TIMConversationType type) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        // Set here and cleared in onDestroy only while it still points at this screen, so tearing
        // down an older chat does not clear the reference to a newer one.
        instance = this;
        lvChat = (ListView) findViewById(R.id.lv_chat);
        etInput = (EditText) findViewById(R.id.et_chat_input);
        btnSend = (Button) findViewById(R.id.btn_chat_send);
        adapter = new ArrayAdapter<TIMMessage>(this, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TIMMessage timMessage = getItem(position);
                // getMessage returns null for an element-less message; such a message shows the
                // raw sender account and an empty second line. The user's own messages always show
                // as 我.
                Message message = MessageFactory.getMessage(timMessage);
                ((TextView) view.findViewById(android.R.id.text1)).setText(timMessage.isSelf() ? "我" : message == null ? timMessage.getSender() : message.getSender());
                ((TextView) view.findViewById(android.R.id.text2)).setText(message == null ? "" : message.getSummary());
                return view;
            }
        };
        lvChat.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        identify = intent.getStringExtra("identify");
        type = (TIMConversationType) intent.getSerializableExtra("type");
        // A missing type extra defaults to a one-to-one chat.
        if (type == null) {
            type = TIMConversationType.C2C;
        }
        getToolbarTitle().setText(chatTitle());
        getToolRightImage().setImageResource(android.R.drawable.ic_menu_info_details);
        conversation = TIMManager.getInstance().getConversation(type, identify);
        // The load is asynchronous. Messages sent or received before the callback are already in
        // the list, and the history is then put ahead of them.
        conversation.getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> list) {
                // 返回的消息新的在前
                List<TIMMessage> history = new ArrayList<>(list);
                // The copy is reversed so the SDK's list is left untouched. For example, [m3, m2,
                // m1] becomes [m1, m2, m3] and goes before anything already shown.
                Collections.reverse(history);
                messages.addAll(0, history);
                adapter.notifyDataSetChanged();
                conversation.setReadMessage();
            }
        });
        // New-message pushes arrive through update(). This registration is undone in onDestroy.
        MessageEvent.getInstance().addObserver(this);
        if (intent.getBooleanExtra("isNewGroup", false)) {
            ToastManager.makeToast(this, "群聊已创建");
        }
        // Sends the title, a newline and the URL as one text. The "value" extra is only used when
        // the intent is not a urlLink share.
        if ("urlLink".equals(intent.getStringExtra("messageType"))) {
            sendText(intent.getStringExtra("title") + "\n" + intent.getStringExtra("url"));
        } else if (!TextUtils.isEmpty(intent.getStringExtra("value"))) {
            sendText(intent.getStringExtra("value"));
        }
    }

    @Override
    protected void setListener() {
        btnSend.setOnClickListener(this);
        getToolRightImage().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chat_send:
                String text = etInput.getText().toString();
                // Whitespace-only input is ignored. Text that passes this check is sent untrimmed.
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                // The box is cleared at once, and a failed send only shows a toast; it does not
                // put the text back.
                etInput.setText("");
                sendText(text);
                break;
            case R.id.toolbar_right_image:
                // 单聊进入聊天信息（发起群聊、清空记录），群聊进入群资料
                Intent intent = new Intent(this, type == TIMConversationType.Group ? ChatGroupProfileActivity.class : CreateChatGroupActivity.class);
                // Both target screens get the peer id and the current toolbar title, which is the
                // raw account or group id when the cache had no name.
                intent.putExtra("identify", identify);
                intent.putExtra("name", getToolbarTitle().getText().toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * Group titles come from GroupInfo and fall back to the group id. Friend titles use the cached
     * display name, else the account, so a cache that is still loading gives ids.
     */
    private String chatTitle() {
        if (type == TIMConversationType.Group) {
            return GroupInfo.getInstance().getGroupName(identify);
        }
        FriendProfile profile = FriendshipInfo.getInstance().getProfile(identify);
        return profile == null ? identify : profile.getName();
    }

    private void sendText(String text) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        // The message is added to the list only on success, using the object the callback returns.
        // A failure leaves the list unchanged.
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastManager.makeToast(ChatActivity.this, "发送失败");
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                messages.add(msg);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** 新消息：属于本会话的追加到列表 */
    @Override
    public void update(Observable observable, Object data) {
        // Only TIMMessage payloads are handled. Any other notification from MessageEvent is
        // ignored.
        if (!(data instanceof TIMMessage)) {
            return;
        }
        final TIMMessage message = (TIMMessage) data;
        TIMConversation from = message.getConversation();
        // Both the type and the peer must match. A message from another conversation, or one with
        // no conversation, is dropped.
        if (from != null && from.getType() == type && identify != null && identify.equals(from.getPeer())) {
            // The backing list and the adapter are changed only on the main thread, as Android
            // list adapters require.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    messages.add(message);
                    adapter.notifyDataSetChanged();
                    // Keeps the conversation marked read while it is open and receiving messages.
                    conversation.setReadMessage();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MessageEvent.getInstance().deleteObserver(this);
        if (instance == this) {
            instance = null;
        }
    }
}
