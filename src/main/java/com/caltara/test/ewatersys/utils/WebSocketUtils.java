/*
 * Keeps one secure WebSocket connection to a fixed endpoint and fans its events out to up to three
 * listener slots. Each event goes to the slots in the same order: one, two, three. Empty slots are
 * skipped. Binary frames carry JSON that is decoded here: heartbeats are answered directly, and
 * every other frame is acknowledged before its post payload is handed to the listeners. Outgoing
 * requests go through sendMessage, which rebuilds the client when it finds it closed or closing.
 * The socket is opened on a background thread, so callbacks can arrive before or after the
 * constructor returns.
 */
package com.caltara.test.ewatersys.utils;

import android.util.Log;

import com.caltara.test.ewatersys.activity.produce.bean.GetBean;
import com.caltara.test.ewatersys.activity.produce.bean.Params;
import com.caltara.test.ewatersys.activity.produce.bean.SendBean;
import com.caltara.test.ewatersys.activity.produce.bean.ServiceBackBean;
import com.caltara.test.ewatersys.activity.produce.bean.WebSocketBackPost;
import com.caltara.test.ewatersys.http.APIUtils;
import com.caltara.test.ewatersys.http.OkHttpHelp;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketUtils {

    /**
     * Listener slots are plain fields with no locking; a setter can run while the socket thread is
     * reading them.
     */
    private   WebSocketCallBack webSocketCallBack;
    private   WebSocketCallBack webSocketCallBackTwo;
    private   WebSocketCallBack webSocketCallBackThree;
    private   WebSocketClient webSocketClient ;


    /**
     * Kept as a field because the connect thread needs its host to open the TLS socket.
     */
    private   URI myUri ;

    public   WebSocketUtils() {
        initConnect();
    }

    /**
     * Builds a new client and starts connecting, so it replaces any previous client in
     * webSocketClient; sendMessage relies on this when reconnecting.
     */
    private   void initConnect() {
        try {
            myUri = new URI(OkHttpHelp.resolve(APIUtils.WEBSOCKET_DEMO));
            webSocketClient = new WebSocketClient(myUri, new Draft_6455()) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    Log.d("WebSocketUtils","onOpen");
                    if (webSocketCallBack != null) {
                        webSocketCallBack.open(handshakedata);
                    }
                    if (webSocketCallBackTwo != null) {
                        webSocketCallBackTwo.open(handshakedata);
                    }
                    if (webSocketCallBackThree != null) {
                        webSocketCallBackThree.open(handshakedata);
                    }
                }
                @Override
                public void onMessage(String message) {
                  if (webSocketCallBack != null) {
                            webSocketCallBack.onStringMessage(message);
                        }
                    if (webSocketCallBackTwo != null) {
                        webSocketCallBackTwo.onStringMessage(message);
                    }
                    if (webSocketCallBackThree != null) {
                        webSocketCallBackThree.onStringMessage(message);
                    }

                }
                @Override
                public void onClose(int code, String reason, boolean remote) {
                    if (webSocketCallBack != null) {
                        webSocketCallBack.onClose(code, reason, remote);
                    }
                    if (webSocketCallBackTwo != null) {
                        webSocketCallBackTwo.onClose(code, reason, remote);
                    }
                    if (webSocketCallBackThree != null) {
                        webSocketCallBackThree.onClose(code, reason, remote);
                    }
                }
                @Override
                public void onError(Exception ex) {
                    if (webSocketCallBack != null) {
                        webSocketCallBack.onError(ex);
                    }
                    if (webSocketCallBackTwo != null) {
                        webSocketCallBackTwo.onError(ex);
                    }
                    if (webSocketCallBackThree != null) {
                        webSocketCallBackThree.onError(ex);
                    }
                }


                @Override
                public void onMessage(ByteBuffer bytes) {
                    // Binary frames are turned into text and parsed as a JSON GetBean; a frame
                    // that does not parse to a bean is dropped without any reply.
                    String data = TopNTool.getString(bytes);
                    GetBean bean = FastJsonTools.createJsonToBean(data, GetBean.class);
                    if (bean == null) {
                        return;
                    }
                    // A _heart command gets a fresh bean carrying only _heartBak and goes no
                    // further, so listeners never see heartbeats.
                    if (bean.getCmd().equals("_heart")) {
                        // 心跳应答
                        bean = new GetBean();
                        bean.setCmd("_heartBak");
                        webSocketClient.send(FastJsonTools.createBeanToJson(bean));
                    } else {
                        // Every non-heartbeat frame is acknowledged with apiBak and the same count
                        // before any listener runs, even when it has no post.
                        ServiceBackBean serviceBackBean = new ServiceBackBean();
                        int count = bean.getCount();
                        serviceBackBean.setCmd("apiBak");
                        serviceBackBean.setCount(count);
                        webSocketClient.send(FastJsonTools.createBeanToJson(serviceBackBean));

                        if (webSocketCallBack != null) {
                            // A listener is called only when the frame has a post; a frame without
                            // one is still acknowledged.
                            if (bean.getPost() != null) {
                                webSocketCallBack.onByteMessage(bean.getPost());
                            }

                        }
                        if (webSocketCallBackTwo != null) {
                            if (bean.getPost() != null) {
                                webSocketCallBackTwo.onByteMessage(bean.getPost());
                            }
                        }
                        if (webSocketCallBackThree != null) {
                            if (bean.getPost() != null) {
                                webSocketCallBackThree.onByteMessage(bean.getPost());
                            }
                        }
                    }
                }
            };

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Connecting blocks, so it runs on its own thread.
        new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        // The TLS socket is set on the client before connect(), always to port 443
                        // no matter what port the URI names. If socket creation fails, connect()
                        // is still called on the client's own socket.
                        Socket socket = SSLSocketFactoryUtil.createSSLSocketFactory().createSocket(myUri.getHost(),443); // 必填一个端口
                        webSocketClient.setSocket(socket); }
                    catch (IOException e) { e.printStackTrace(); }
                    webSocketClient.connect();
                }
            }
        ).start();
    }


    /**
     * Each method matches one client event. onByteMessage gets only the decoded post of an
     * acknowledged binary frame, never the raw bytes.
     */
    public interface WebSocketCallBack{
       void open(ServerHandshake handshakedata);
        void onStringMessage(String message);
        void onClose(int code, String reason, boolean remote);
        void onError(Exception ex);
        void onByteMessage(WebSocketBackPost post);
    }

    public  void setWebSocketCallBack(WebSocketCallBack webSocketCallBack ){
        this.webSocketCallBack = webSocketCallBack;
    }

    public  void setWebSocketCallBackTwo(WebSocketCallBack webSocketCallBackTwo){
        this.webSocketCallBackTwo = webSocketCallBackTwo;
    }

    public  void setWebSocketCallBackThree(WebSocketCallBack webSocketCallBackThree){
        this.webSocketCallBackThree = webSocketCallBackThree;
    }

    /**
     * Builds an api request named tag_book with count 1, whose params carry cid as the tagkey.
     */
    public void sendMessage(String cid) {
        SendBean sendBean = new SendBean();
        sendBean.setCmd("api");
        sendBean.setApi("tag_book");
        sendBean.setCount(1);
        Params params = new Params();
        params.setTagkey(cid);
        sendBean.setParams(params);
        if (webSocketClient != null) {
            // A client that is closed or closing cannot reconnect, so it is dropped and
            // initConnect builds and starts a new one.
            if (webSocketClient.isClosed() || webSocketClient.isClosing()) {
                webSocketClient.close();
                webSocketClient = null;
                initConnect();
            }
            // The request is written only if the current client already reports open. Otherwise it
            // is not queued or retried, and the caller gets no signal.
            if (!webSocketClient.isConnecting() && !webSocketClient.isClosed() && !webSocketClient.isClosing() && webSocketClient.isOpen()) {
                webSocketClient.send(FastJsonTools.createBeanToJson(sendBean));
            }
        }
    }

    public void close(){
        webSocketClient.close();
    }
}
