/*
 * Keeps one process-wide WebSocket client to the server address from GlobalConfig. init() opens it
 * asynchronously, and the WsListener callbacks track connection status, log in over the socket
 * after each connect, and schedule delayed reconnects with a growing wait. Outgoing commands are
 * built as command objects, wrapped in SendCmd, turned into JSON by Gson and written by
 * sendMessage. handlerMessage parses each incoming text frame and republishes it on EventBus as
 * SocketEvent or SuccessEventContent. The subscribed device and product keys are shared state:
 * subscribeDevice stores them, a successful login_resp resubscribes with them, the write helpers
 * address them and unsubscribe_resp clears them.
 */
package com.galrenex.app.device.websocket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketState;
import com.galrenex.app.common.tools.utils.GlobalConfig;
import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.device.utils.DeviceModulePreferences;
import com.galrenex.app.device.utils.QuecDeviceServiceManager;
import com.galrenex.app.device.websocket.cmd.CancelSubscribeCmd;
import com.galrenex.app.device.websocket.cmd.KValue;
import com.galrenex.app.device.websocket.cmd.LoginCmd;
import com.galrenex.app.device.websocket.cmd.SubscribeCmd;
import com.galrenex.app.device.websocket.cmd.WriteCmd;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.quecnetwork.httpservice.IHttpNetService;
import com.galrenex.app.quecnetwork.utils.HttpServiceFactory;
import com.galrenex.queclog.QuecLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理连接、重连、心跳检测等操作
 */
public class WsManager {
    private final String TAG = getClass().getSimpleName();

    /**
     * Delay in milliseconds, here 40 seconds, used only when startHeartbeat posts heartbeatTask to
     * mHandler.
     */
    private static final long HEARTBEAT_INTERVAL = 40 * 1000;
    /**
     * Passed to setFrameQueueSize on every socket built here, both in init and in mReconnectTask,
     * so each new connection gets the same send-queue limit.
     */
    private static final int FRAME_QUEUE_SIZE = 3000;//发送队列大小
    private static final int CONNECT_TIMEOUT = 5000;//连接超时时间
    private static final int REQUEST_TIMEOUT = 10 * 1000;//请求超时时间

    private static final String DEF_TEST_URL = "测试服地址";
    private static final String DEF_RELEASE_URL = "正式服地址";

    /**
     * A new instance replaces this on every connect attempt, and sends and state checks always
     * read the latest one.
     */
    private WebSocket ws;
    private WsListener mListener;
    /**
     * Reread from GlobalConfig in the constructor and in init, but mReconnectTask connects with
     * whatever value was read last.
     */
    private String myUrl = "";


    private WsManager() {
        myUrl = GlobalConfig.getWebSocketUrl();
    }

    /**
     * Only gates the retry after onDisconnected; onConnectError retries whether or not this is
     * set. Starts false.
     */
    private boolean needable = false;


    public void setNeedable(boolean needable) {
        this.needable = needable;
    }

    /**
     * The holder class creates the singleton on the first getInstance() call, and Java class
     * initialization makes that creation happen once even with concurrent callers.
     */
    private static class WsManagerHolder {
        private static WsManager mInstance = new WsManager();
    }


    public static WsManager getInstance() {
        return WsManagerHolder.mInstance;
    }


    /**
     * Starts a connect only when there is no socket yet, or the current one is closed and no
     * attempt is marked CONNECTING, so repeated calls during a pending connect do nothing.
     * connectAsynchronously returns at once, and the result arrives later through onConnected or
     * onConnectError. If createSocket throws, the status is left as it was.
     */
    public void init() {
        QuecLog.i(TAG, "init");
        if (ws == null) {
            myUrl = GlobalConfig.getWebSocketUrl();
            try {
                ws = new WebSocketFactory().createSocket(myUrl, CONNECT_TIMEOUT)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)
                        .setMissingCloseFrameAllowed(false)
                        .addListener(mListener = new WsListener())
                        .connectAsynchronously();
                setStatus(WsStatus.CONNECTING);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (ws != null && !ws.isOpen() && getStatus() != WsStatus.CONNECTING) {
            // Same build as the first branch; the CONNECTING check keeps an attempt already in
            // flight from being replaced.
            myUrl = GlobalConfig.getWebSocketUrl();
            try {
                ws = new WebSocketFactory().createSocket(myUrl, CONNECT_TIMEOUT)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)
                        .setMissingCloseFrameAllowed(false)
                        .addListener(mListener = new WsListener())
                        .connectAsynchronously();
                setStatus(WsStatus.CONNECTING);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 开启心跳
     */
    private void startHeartbeat() {
        mHandler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL);
    }

    /**
     * 取消心跳
     */
    private void cancelHeartbeat() {
        // Resetting the failure count here means onConnected, reconnect and disconnect all leave
        // the heartbeat with a count of zero.
        heartbeatFailCount = 0;
        mHandler.removeCallbacks(heartbeatTask);

    }

    /**
     * Handler() binds to the Looper of the thread that first creates the singleton, so the
     * heartbeat and reconnect tasks run on that thread, and that first getInstance() call must
     * come from a thread that has a Looper.
     */
    private Handler mHandler = new Handler();

    private int heartbeatFailCount = 0;

    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
        }
    };

    public void sendMessage(String msg) {
        // Frames go out only while the socket is open. Otherwise the text is dropped without error
        // or queueing, so commands issued before connecting or during a reconnect are lost.
        if (ws != null && ws.isOpen()) {
            ws.sendText(msg);
        }

    }

    /**
     * Device of the last subscribeDevice call, empty when none. The write helpers read it,
     * login_resp resubscribes it after a reconnect, and unsubscribe_resp clears it.
     */
    private String subscribeDeviceKey = "";
    private String subscribeProductKey = "";

    /**
     * A fresh instance is attached to each new socket. Its callbacks drive the status field, the
     * socket login and the reconnect schedule.
     */
    class WsListener extends WebSocketAdapter {

        @Override
        public void onTextMessage(WebSocket websocket, String text) throws Exception {
            super.onTextMessage(websocket, text);
            QuecLog.i(TAG, "receive text--:" + text);
            // Every text frame, pong replies included, is logged and then parsed by
            // handlerMessage.
            handlerMessage(text);
        }

        @Override
        public void onConnected(WebSocket websocket, Map<String, List<String>> headers) throws Exception {
            super.onConnected(websocket, headers);
            QuecLog.i(TAG, "CONNECT_SUCCESS");

            // Setting CONNECT_SUCCESS replaces the CONNECTING that init() or reconnect() set, so
            // their CONNECTING checks no longer block later calls.
            setStatus(WsStatus.CONNECT_SUCCESS);
            cancelReconnect();
            cancelHeartbeat();
            webSocketLogin();//连接成功后自动登录
        }

        @Override
        public void onConnectError(WebSocket websocket, WebSocketException exception) throws Exception {
            super.onConnectError(websocket, exception);
            System.out.println("连接错误-:");
            QuecLog.i(TAG, "CONNECT_FAIL");

            // CONNECT_FAIL is set before reconnect() because reconnect() skips when the status is
            // CONNECTING. The retry count keeps growing across back-to-back failures, which
            // lengthens each wait.
            setStatus(WsStatus.CONNECT_FAIL);
            reconnect();
            // The stored login flag is cleared on every connect error or disconnect and set true
            // only by a successful login_resp.
            DeviceModulePreferences.getInstance().update("websocket_login", false);
        }

        @Override
        public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
            super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer);
            System.out.println("断开连接-:");

            // This also fires after disconnect() closes the socket, so a retry is scheduled then
            // too whenever needable is true.
            setStatus(WsStatus.CONNECT_FAIL);
            DeviceModulePreferences.getInstance().update("websocket_login", false);

            QuecLog.i(TAG, "onDisconnected");
            if (needable) {
                QuecLog.i(TAG, "reconnect");
                reconnect();
            }

        }
    }


    //------------------------------------------------------------------------------------------
    //--------------- 这边写逻辑 主动调用 --------------------
    //-----------------------------------------------------------------------------------------
    public void testWriteValue() {

        // 内容部分
        WriteCmd writeCmd = new WriteCmd();

        // 协议 必填
        writeCmd.setType("WRITE-ATTR");

        // 设备信息 必填
        writeCmd.setDeviceKey(subscribeDeviceKey);
        // The keys are the ones saved by the last subscribeDevice call, or empty strings when
        // nothing is subscribed.
        writeCmd.setProductKey(subscribeProductKey);

        // kv 属性
        KValue kValue = new KValue();
        // 当前类型不是结构体 直接填了
        kValue.setId(9);
        kValue.setName("timetime");
        kValue.setType("DATE");

        // The current time in epoch milliseconds is sent as its decimal text, not as a number.
        long time = new Date().getTime();
        kValue.setValue(String.valueOf(time));

        // 暂时只有一条 所以用不到列表
        List<KValue> mList = new ArrayList<KValue>();
        mList.add(kValue);

        // kv is set to the JSON text of the list rather than the list itself. When SendCmd is
        // serialized, the kv array therefore appears as a quoted string with escaped quotes inside
        // the outer message.
        writeCmd.setKv(new Gson().toJson(mList));


        // 前置封装
        SendCmd send = new SendCmd();

        // The outer envelope carries cmd "send" with the write command as its data, the same shape
        // all four write helpers produce.
        send.setCmd("send");
        send.setData(writeCmd);

        // 转化json带\的
        String msg = new Gson().toJson(send);

        // 发送
        sendMessage(msg);
    }

    /**
     * Same envelope as testWriteValue, but the attribute value is a list of KValue objects rather
     * than a string, so Gson writes it as a JSON array inside the escaped kv text.
     */
    public void testWriteArrayValue() {
        // 内容部分
        WriteCmd writeCmd = new WriteCmd();

        // 协议 必填
        writeCmd.setType("WRITE-ATTR");

        // 设备信息 必填
        writeCmd.setDeviceKey(subscribeDeviceKey);
        writeCmd.setProductKey(subscribeProductKey);

        // kv 属性
        KValue kValue = new KValue();
        // 当前类型不是结构体 直接填了
        kValue.setId(11);
        kValue.setName("数组");
        kValue.setType("ARRAY");

        // 数组值
        List<KValue> mListChild = new ArrayList<KValue>();
        KValue v1 = new KValue(0, "", "INT", 8);
        KValue v2 = new KValue(0, "", "INT", 9);
        KValue v3 = new KValue(0, "", "INT", 10);
        mListChild.add(v1);
        mListChild.add(v2);
        mListChild.add(v3);

        // Here the value is a list of three INT-typed KValues, while testWriteValue stores a plain
        // string.
        kValue.setValue(mListChild);


        // 暂时只有一条 所以用不到列表
        List<KValue> mList = new ArrayList<KValue>();
        mList.add(kValue);

        writeCmd.setKv(new Gson().toJson(mList));


        // 前置封装
        SendCmd send = new SendCmd();

        send.setCmd("send");
        send.setData(writeCmd);

        // 转化json带\的
        String msg = new Gson().toJson(send);

        // 发送
        sendMessage(msg);
    }


    /**
     * Like the array helper, except that the attribute type is STRUCT and its two child KValues
     * are the struct's members.
     */
    public void testWriteStructValue() {

        // 内容部分
        WriteCmd writeCmd = new WriteCmd();

        // 协议 必填
        writeCmd.setType("WRITE-ATTR");

        // 设备信息 必填
        writeCmd.setDeviceKey(subscribeDeviceKey);
        writeCmd.setProductKey(subscribeProductKey);

        // kv 属性
        KValue kValue = new KValue();
        kValue.setId(10);
        kValue.setName("task结构体");
        kValue.setType("STRUCT");

        // 结构体值
        List<KValue> mListChild = new ArrayList<KValue>();
        // One member carries the BOOL as the text "true" and the other carries the INT as a
        // number, so their values serialize differently in JSON.
        KValue v1 = new KValue(1, "是否刷新", "BOOL", "true");
        KValue v2 = new KValue(2, "时间duration", "INT", 55);
        mListChild.add(v1);
        mListChild.add(v2);

        kValue.setValue(mListChild);


        // 暂时只有一条 所以用不到列表
        List<KValue> mList = new ArrayList<KValue>();
        mList.add(kValue);

        writeCmd.setKv(new Gson().toJson(mList));


        // 前置封装
        SendCmd send = new SendCmd();

        send.setCmd("send");
        send.setData(writeCmd);

        // 转化json带\的
        String msg = new Gson().toJson(send);


        // 发送
        sendMessage(msg);
    }


    /**
     * Nests two levels: attribute 12 is an ARRAY whose two elements are STRUCT KValues, each
     * holding its own list of two children, so the kv text holds lists inside lists.
     */
    public void testWriteArray_StructValue() {

        // 内容部分
        WriteCmd writeCmd = new WriteCmd();

        // 协议 必填
        writeCmd.setType("WRITE-ATTR");

        // 设备信息 必填
        writeCmd.setDeviceKey(subscribeDeviceKey);
        writeCmd.setProductKey(subscribeProductKey);

        // kv 属性
        KValue kValue = new KValue();
        // 当前类型不是结构体 直接填了
        kValue.setId(12);
        kValue.setName("Array_Struct");
        kValue.setType("ARRAY");

        // 结构体值1
        KValue v11 = new KValue(1, "测试1", "BOOL", "true");
        KValue v12 = new KValue(2, "测试2", "ENUM",  1);
        List<KValue> ChildList1 = new ArrayList<KValue>();
        ChildList1.add(v11);
        ChildList1.add(v12);


        // 结构体值2
        KValue v21 = new KValue(1, "测试1", "BOOL", "false");
        KValue v22 = new KValue(2, "测试2", "ENUM",  2);
        List<KValue> ChildList2 = new ArrayList<KValue>();
        ChildList2.add(v21);
        ChildList2.add(v22);

        // Each struct element wraps one of the child lists built above, and both use the same
        // BOOL-then-ENUM member order.
        KValue v1 = new KValue(0, "", "STRUCT", ChildList1);
        KValue v2 = new KValue(0, "", "STRUCT", ChildList2);


        // 数组值
        List<KValue> mListChild = new ArrayList<KValue>();

        mListChild.add(v1);
        mListChild.add(v2);

        kValue.setValue(mListChild);


        // 暂时只有一条 所以用不到列表
        List<KValue> mList = new ArrayList<KValue>();
        mList.add(kValue);

        writeCmd.setKv(new Gson().toJson(mList));


        // 前置封装
        SendCmd send = new SendCmd();

        send.setCmd("send");
        send.setData(writeCmd);

        // 转化json带\的
        String msg = new Gson().toJson(send);


        // 发送
        sendMessage(msg);
    }

    /**
     * 取消设备订阅
     *
     * @param deviceKey
     * @param productKey
     */
    public void unsubscribeDevice(String deviceKey, String productKey) {
        // Wraps a single entry in a list, the same list-shaped data that subscribe uses. The
        // stored keys are not cleared here; they are cleared only when unsubscribe_resp arrives.
        ArrayList<CancelSubscribeCmd> list = new ArrayList<>();

        CancelSubscribeCmd bean = new CancelSubscribeCmd();
        bean.setDeviceKey(deviceKey);
        bean.setProductKey(productKey);

        list.add(bean);

        SendCmd send = new SendCmd();
        send.setCmd("unsubscribe");
        send.setData(list);

        String msg = new Gson().toJson(send);
        sendMessage(msg);
    }


    /**
     * 当前登录用户设备订阅  --- 暂时只设置了订阅一个  多的按照这个格式往里面插入即可
     */
    public void subscribeDevice(String deviceKey, String productKey) {
        // The keys are saved before sending. If the socket is closed and the frame is dropped, the
        // next successful login_resp still subscribes this device.
        subscribeDeviceKey = deviceKey;
        subscribeProductKey = productKey;

        SubscribeCmd subscribeCmd = new SubscribeCmd();
        subscribeCmd.setDeviceKey(deviceKey);
        subscribeCmd.setProductKey(productKey);
        ArrayList<String> mList = new ArrayList<>();
        // Ten message types are requested. handlerMessage dispatches message frames only for the
        // types MATTR, LOCATION, MEVENT and ONLINE.
        mList.add("ONLINE");//设备上线状态
        mList.add("STATUS");
        mList.add("RAW-UPLINK");
        mList.add("MATTR-REPORT");
        mList.add("MEVENT-INFO");
        mList.add("MEVENT-WARN");
        mList.add("MEVENT-ERROR");
        mList.add("LOCATION-INFO-KV");//设备位置
        mList.add("MSERV-OUTPUT");
        mList.add("MATTR-READRESP");
        subscribeCmd.setMessageType(mList);

        // list 前置
        ArrayList<SubscribeCmd> list = new ArrayList<>();
        list.add(subscribeCmd);

        // 订阅
        SendCmd send = new SendCmd();
        send.setCmd("subscribe");
        send.setData(list);

        String msg = new Gson().toJson(send);
        sendMessage(msg);
    }


    //------------------------------------------------------------------------------------
    //---------  所有websocket 推送 和订阅消息 处理部分
    //------------------------------------------------------------------------------------

    // 登录
    private void webSocketLogin() {

        // Login takes two steps. First an HTTP queryUserInfo call; only when its JSON reply has
        // code 200 is the login frame sent. That happens in the callback, so the frame goes out
        // after this method has returned.
        SendCmd send = new SendCmd();
        LoginCmd loginCmd = new LoginCmd();
        HttpServiceFactory.getInstance().getService(IHttpNetService.class).queryUserInfo(new IHttpCallBack() {
            @Override
            public void onSuccess(String result) {
                QuecLog.i(TAG, "websocket queryUserInfo--:" + result);
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    int code = obj.getInt("code");
                    if (code == 200) {
                        String currentToken = QuecCommonManager.getInstance().getToken();
                        // The token is read when the HTTP reply arrives, not when webSocketLogin
                        // was called.
                        loginCmd.setToken(currentToken);
                        send.setCmd("login");
                        send.setData(loginCmd);
                        String msg = new Gson().toJson(send);
                        sendMessage(msg);
                        QuecLog.i(TAG, "websocket login sent");
                    } else {
                        QuecLog.i(TAG, "websocket login fail");
                    }

                } catch (JSONException e) {
                    // A reply that is not JSON or has no code field sends nothing and is only
                    // logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable e) {

            }
        });


    }

    /**
     * Each frame must be a JSON object with data and cmd fields. A missing key or bad JSON throws,
     * and the catch drops the whole frame. data is read as a string even when it is an object or
     * an array, since org.json returns those as JSON text. That lets each branch reparse it and
     * forward it as text in events.
     */
    private void handlerMessage(String text) {

        try {
            JSONObject mainObj = new JSONObject(text);
            String data = mainObj.getString("data");
            // Heartbeat replies end here before cmd is read, so they need no cmd field.
            if ("pong".equals(data)) {
                return;
            }
            String cmd = mainObj.getString("cmd");


            if (cmd.equals("login_resp")) {

                JSONObject obj = mainObj.getJSONObject("data");
                // optInt turns a missing code into -1 instead of throwing into the catch.
                int code = obj.optInt("code", -1);

                if (code == WebSocketConfig.SUCCESS_CODE) {
                    // This is the only place the stored login flag becomes true.
                    DeviceModulePreferences.getInstance().update("websocket_login", true);
                    //监听登录状态
                    EventBus.getDefault().post(new SocketEvent("websocket_login_success", data));

                    // 重连成功后 重新帮之前连接的设备进行订阅
                    if (!TextUtils.isEmpty(subscribeDeviceKey) && !TextUtils.isEmpty(subscribeProductKey)) {
                        subscribeDevice(subscribeDeviceKey, subscribeProductKey);
                    }

                } else if (code == WebSocketConfig.ERROR_CODE_TOKEN_VALIDATION_FAILED) {
                    //登录失败,需要重新获取token，重新登录
                    DeviceModulePreferences.getInstance().update("websocket_login", false);
                    // The retry goes back through webSocketLogin, which queries user info over
                    // HTTP again before resending the login frame.
                    webSocketLogin();
                    EventBus.getDefault().post(new SocketEvent("websocketLoginFailure", data));
                    EventBus.getDefault().post(new SuccessEventContent(text));

                }
                return;
            } else if (cmd.equals("subscribe_resp")) {
                //移动设备订阅成功
                EventBus.getDefault().post(new SuccessEventContent(text));
                System.out.println("websocket 订阅成功");
                // SuccessEventContent has already been posted before this parse. Only the first
                // array entry's code is checked, which covers the single device subscribeDevice
                // sends, and an empty array throws into the catch.
                JSONArray array = new JSONArray(data);
                JSONObject jsonObject = array.getJSONObject(0);
                int code = jsonObject.getInt("code");
                if (code == WebSocketConfig.ERROR_CODE_UNBIND) {
                    EventBus.getDefault().post(new SocketEvent("websocketDeviceUnbind", data));
                }
            } else if (cmd.equals("unsubscribe_resp")) {
                //订阅取消成功
                EventBus.getDefault().post(new SuccessEventContent(text));
                System.out.println("websocket 取消订阅成功");

                // The saved device is cleared on any unsubscribe reply, whatever it contains. A
                // later login then no longer resubscribes it, and the write helpers send empty
                // keys.
                subscribeDeviceKey = "";
                subscribeProductKey = "";


            } else if (cmd.equals("send_ack")) {

                // Each forwarded frame posts the raw text as SuccessEventContent and the data text
                // as a named SocketEvent.
                EventBus.getDefault().post(new SuccessEventContent(text));
                EventBus.getDefault().post(new SocketEvent("websocketCmdAck", data));

            } else if (cmd.equals("message")) {
                EventBus.getDefault().post(new SuccessEventContent(text));
                JSONObject obj = mainObj.getJSONObject("data");
                // Message types other than the four checked below are posted only as
                // SuccessEventContent.
                String type = obj.getString("type");
                if (type.equals("MATTR")) {
                    EventBus.getDefault().post(new SocketEvent("websocketPushEmitter", data));

                } else if (type.equals("LOCATION")) {
                    EventBus.getDefault().post(new SocketEvent("websocketLocationPush", data));

                } else if (type.equals("MEVENT")) {
                    EventBus.getDefault().post(new SocketEvent("websocket_MEVENT", data));

                } else if (type.equals("ONLINE")) {
                    EventBus.getDefault().post(new SocketEvent("webSocket_device_online", data));

                }
            } else if (cmd.equals("error")) {
                JSONObject errorData = mainObj.getJSONObject("data");
                int code = errorData.getInt("code");

                // This code gets the same relogin handling as a token-validation failure in
                // login_resp.
                if (code == 4010) {
                    //登录失败,需要重新获取token，重新登录
                    DeviceModulePreferences.getInstance().update("websocket_login", false);
                    webSocketLogin();
                }
                // Unlike login_resp, error frames are always forwarded, whatever their code.
                EventBus.getDefault().post(new SuccessEventContent(text));
                EventBus.getDefault().post(new SocketEvent("websocketERROR", data));


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null until the first init() or reconnect() sets it. It is compared only against CONNECTING,
     * so null counts as not connecting.
     */
    private WsStatus mStatus;

    private void setStatus(WsStatus status) {
        mStatus = status;
    }

    public WsStatus getStatus() {
        return mStatus;
    }

    /**
     * 主动断开连接
     */
    public void disconnect() {
        QuecLog.i(TAG, "user disconnect");
        cancelHeartbeat();
        // A retry still waiting out its backoff is dropped, and the CONNECTING it set goes back to
        // failed, so the socket stays closed and a later init() or reconnect() can start again.
        cancelReconnect();
        // The status is forced to CONNECT_FAIL here only when the socket is already CLOSED.
        // Otherwise onDisconnected sets it after the delayed close.
        if (ws != null && ws.getState() == WebSocketState.CLOSED) {
            setStatus(WsStatus.CONNECT_FAIL);
        }
        // The unsubscribe frame uses the stored keys, which are empty strings when nothing was
        // subscribed.
        unsubscribeDevice(subscribeDeviceKey, subscribeProductKey);
        // The 500 ms sleep runs on a new thread so the caller is not blocked, and the close itself
        // is posted to the main Looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //等待取消订阅消息发送完成，
                //否则这个disconnect会打断发送socket
                SystemClock.sleep(500);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // ws is read when the posted task runs, so if a newer socket was created
                        // during the 500 ms, that newer one is the socket closed.
                        if (ws != null) {
                            ws.disconnect();
                        }
                    }
                });
            }
        }).start();

    }


    /**
     * Counts attempts since the last success or cancel. It drives the backoff and is reset when
     * the network is down.
     */
    private int reconnectCount = 0;//重连次数
    private long minInterval = 3000;//重连最小时间
    private long maxInterval = 60000;//重连最大时间

    /**
     * 开启重连
     */
    public void reconnect() {
        System.out.println("into reconnect");
        // With no active network the count resets to zero and nothing is scheduled, so the next
        // attempt starts with the shortest wait.
        if (!isNetConnect()) {
            reconnectCount = 0;

            System.out.println("网络不可用");
            return;
        }
        // Requires an existing socket: before init() creates one, this does nothing. The
        // CONNECTING check keeps a second call from stacking another delayed task.
        if (ws != null && !ws.isOpen() && getStatus() != WsStatus.CONNECTING) {
            reconnectCount++;
            setStatus(WsStatus.CONNECTING);
            cancelHeartbeat();//先停止心跳
            long reconnectTime = minInterval;
            // Backoff: attempts 1 to 3 wait minInterval; from attempt 4 the wait is
            // minInterval * (count - 2), up to maxInterval.
            if (reconnectCount > 3) {
                // For example, attempt 4 waits 3000 * 2 = 6000 ms and attempt 10 waits 3000 * 8 =
                // 24000 ms. Attempt 22 reaches 3000 * 20 = 60000 ms, and every later wait is held
                // at 60000 ms.
                long temp = minInterval * (reconnectCount - 2);
                reconnectTime = temp > maxInterval ? maxInterval : temp;
            }
            mHandler.postDelayed(mReconnectTask, reconnectTime);
        }
    }

    /**
     * Builds a new socket from the stored myUrl without rereading GlobalConfig. The status stays
     * CONNECTING, as reconnect() set it, until a listener callback changes it.
     */
    private Runnable mReconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                ws = new WebSocketFactory().createSocket(myUrl, CONNECT_TIMEOUT)
                        .setFrameQueueSize(FRAME_QUEUE_SIZE)
                        .setMissingCloseFrameAllowed(false)
                        .addListener(mListener = new WsListener())
                        .connectAsynchronously();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 取消重连
     */
    private void cancelReconnect() {
        // Called on a successful connect and on a user disconnect, so the next outage starts over
        // at the 3000 ms wait and a pending retry cannot replace the live socket or reopen a
        // closed one.
        reconnectCount = 0;
        mHandler.removeCallbacks(mReconnectTask);
    }

    /**
     * True only when an active network exists whose info reports both isConnected and state
     * CONNECTED. A missing ConnectivityManager or no active network counts as offline.
     */
    private boolean isNetConnect() {
        ConnectivityManager connectivity = (ConnectivityManager) QuecDeviceServiceManager.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

}
