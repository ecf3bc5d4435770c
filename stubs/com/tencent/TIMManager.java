// Stand-in for the old Tencent IM SDK's TIMManager (no registry serves the old SDK): an in-memory IM service for the users of this process, whose sigs the server stand-in checks.
package com.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TIMManager {
    static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_NETWORK = 6200;
    private static final int ERR_INVALID_USER = 6017;
    private static final int ERR_INVALID_SIG = 70003;

    private static final TIMManager instance = new TIMManager();

    private Context context;
    private TIMLogLevel logLevel = TIMLogLevel.DEBUG;
    private TIMGroupSettings groupSettings;
    private TIMUserStatusListener userStatusListener;
    private TIMConnListener connListener;
    private TIMRefreshListener refreshListener;
    private final List<TIMMessageListener> messageListeners = new ArrayList<>();
    private volatile String loginUser;
    private Thread poller;
    // the server whose IM data is held here
    private volatile String cloud;
    // owner -> that owner's conversations, keyed by type and peer
    private final Map<String, Map<String, TIMConversation>> conversations = new HashMap<>();
    // owner -> messages that arrived while the owner was logged out
    private final Map<String, List<TIMMessage>> offline = new HashMap<>();

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Nothing is reported anywhere by this stand-in.
     */
    public void disableBeaconReport() {
    }

    public void setLogLevel(TIMLogLevel level) {
        logLevel = level;
    }

    public void initGroupSettings(TIMGroupSettings settings) {
        groupSettings = settings;
    }

    /**
     * Kept for the app; no other device can take the login over here, and sigs do not expire.
     */
    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    /**
     * Called after each login, once the user's data is available.
     */
    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Logs the user in once the IM cloud accepts the sig: the cloud is the server stand-in at the
     * system property ewatersys.server, asked off the main thread; the callback comes on the main
     * thread. The app id is not checked. Messages sent to the user while logged out are handed to
     * the message listeners afterwards. The first login against a server starts from that server's
     * IM data (profiles, friends, friend groups and group chats), dropping what was held before.
     */
    public void login(int sdkAppId, TIMUser user, String userSig, TIMCallBack callBack) {
        String identifier = user.getIdentifier();
        if (identifier == null || identifier.isEmpty()) {
            callBack.onError(ERR_INVALID_USER, "empty identifier");
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int code = verify(identifier, userSig);
            String server = server();
            JSONObject data = code == 0 && !server.equals(cloud) ? get(server + "/im.example/cloud/data") : null;
            main.post(() -> {
                if (code == 0 && data != null) load(server, data);
                if (code == 0) {
                    loggedIn(identifier, callBack);
                } else {
                    callBack.onError(code, code == ERR_INVALID_SIG ? "invalid userSig" : "network error");
                }
            });
        }).start();
    }

    private static String server() {
        return System.getProperty("ewatersys.server", "").replaceFirst("/$", "");
    }

    // GET <server>/im.example/verify?identifier=..&userSig=..: {"code":0} accepts the sig
    private static int verify(String identifier, String userSig) {
        try {
            JSONObject reply = get(server() + "/im.example/verify?identifier=" + URLEncoder.encode(identifier, "UTF-8")
                    + "&userSig=" + URLEncoder.encode(userSig == null ? "" : userSig, "UTF-8"));
            return reply == null ? ERR_NETWORK : reply.optInt("code", -1) == 0 ? 0 : ERR_INVALID_SIG;
        } catch (IOException e) {
            return ERR_NETWORK;
        }
    }

    // tells the cloud that the users became friends ("befriend") or no longer are ("unfriend"), off the main thread:
    // GET <server>/im.example/cloud/<change>?from=..&to=..
    void tell(String change, String from, String to) {
        String server = cloud;
        if (server != null) new Thread(() -> get(server + "/im.example/cloud/" + change + "?from=" + from + "&to=" + to)).start();
    }

    // the JSON reply, or null when the server can't be read
    private static JSONObject get(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
                StringBuilder body = new StringBuilder();
                for (String line; (line = in.readLine()) != null; ) body.append(line);
                return new JSONObject(body.toString());
            } finally {
                conn.disconnect();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    private void load(String server, JSONObject data) {
        cloud = server;
        conversations.clear();
        offline.clear();
        TIMFriendshipManager.getInstance().load(data);
        TIMGroupManager.getInstance().load(data);
    }

    private void loggedIn(String identifier, TIMCallBack callBack) {
        if (poller == null) {
            poller = new Thread(this::poll);
            poller.setDaemon(true);
            poller.start();
        }
        loginUser = identifier;
        TIMFriendshipManager.getInstance().profile(identifier);
        callBack.onSuccess();
        if (connListener != null) connListener.onConnected();
        if (refreshListener != null) refreshListener.onRefresh();
        List<TIMMessage> missed = offline.remove(identifier);
        if (missed != null) notifyNewMessages(missed);
    }

    // while a user is logged in, the cloud is asked every half second for the text messages that the user's friends
    // sent from their own devices: GET <server>/im.example/cloud/inbox?identifier=.. -> {"messages":[{from, text}]}
    private void poll() {
        Handler main = new Handler(Looper.getMainLooper());
        while (true) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            String user = loginUser, server = cloud;
            JSONObject reply = user == null || server == null ? null : get(server + "/im.example/cloud/inbox?identifier=" + user);
            JSONArray sent = reply == null ? null : reply.optJSONArray("messages");
            if (sent != null && sent.length() > 0) main.post(() -> received(user, sent));
        }
    }

    // each message lands in the sender's and the receiver's conversations; the receiver's listeners hear of it
    private void received(String receiver, JSONArray sent) {
        List<TIMMessage> copies = new ArrayList<>();
        for (int i = 0; i < sent.length(); i++) {
            TIMTextElem text = new TIMTextElem();
            text.setText(sent.optJSONObject(i).optString("text"));
            TIMMessage msg = new TIMMessage();
            msg.addElement(text);
            String sender = sent.optJSONObject(i).optString("from");
            copies.addAll(conversation(sender, TIMConversationType.C2C, receiver).post(msg, Collections.singletonList(receiver)));
        }
        if (receiver.equals(loginUser)) notifyNewMessages(copies);
        else for (TIMMessage copy : copies) deliver(receiver, copy);
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        callBack.onSuccess();
    }

    /**
     * The logged-in user's identifier, or null.
     */
    public String getLoginUser() {
        return loginUser;
    }

    public List<TIMConversation> getConversionList() {
        if (loginUser == null || !conversations.containsKey(loginUser)) return new ArrayList<>();
        return new ArrayList<>(conversations.get(loginUser).values());
    }

    /**
     * The logged-in user's conversation with the peer, created when missing. Without a login the
     * conversation is not kept and sending from it fails.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        if (loginUser == null) return new TIMConversation(null, type, peer);
        return conversation(loginUser, type, peer);
    }

    /**
     * Removes the conversation and its messages; false only when nobody is logged in.
     */
    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        if (loginUser == null) return false;
        Map<String, TIMConversation> own = conversations.get(loginUser);
        if (own != null) own.remove(type + "/" + peer);
        return true;
    }

    TIMConversation conversation(String owner, TIMConversationType type, String peer) {
        Map<String, TIMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<>();
            conversations.put(owner, own);
        }
        TIMConversation conversation = own.get(type + "/" + peer);
        if (conversation == null) {
            conversation = new TIMConversation(owner, type, peer);
            own.put(type + "/" + peer, conversation);
        }
        return conversation;
    }

    /**
     * Only the sender is logged in, so the receiver gets the message at its next login.
     */
    void deliver(String receiver, TIMMessage msg) {
        List<TIMMessage> missed = offline.get(receiver);
        if (missed == null) {
            missed = new ArrayList<>();
            offline.put(receiver, missed);
        }
        missed.add(msg);
    }

    private void notifyNewMessages(List<TIMMessage> msgs) {
        for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
            listener.onNewMessages(msgs);
        }
    }
}
