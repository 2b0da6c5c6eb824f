/*
 * Drives IWebSocketService against a websocket served by the mock cloud. The dispatcher upgrades
 * /ws requests, keeps the server side of the socket, and queues each JSON text frame the client
 * sends. Tests push server messages through push and read client messages in order through next,
 * which also idles the main looper. EventBus subscribers record the name of each SocketEvent and
 * the cmd data of each SuccessEventContent. setUp leaves every test logged in with empty records,
 * and tearDown disconnects whatever is still open.
 */
package com.galrenex.app.device;

import static com.galrenex.app.Cloud.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.galrenex.app.Cloud;
import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.device.deviceservice.IWebSocketService;
import com.galrenex.app.device.utils.DeviceServiceFactory;
import com.galrenex.app.device.utils.QuecDeviceServiceManager;
import com.galrenex.app.device.websocket.SocketEvent;
import com.galrenex.app.device.websocket.SuccessEventContent;
import com.galrenex.app.device.websocket.WsManager;
import com.galrenex.app.device.websocket.WsStatus;
import com.galrenex.app.device.websocket.cmd.KValue;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebSocketServiceTest {
    /** What the device cloud's socket received, and the live socket to push on. */
    private final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
    /**
     * Set from the server's onOpen callback and read by push on the test thread, so volatile makes
     * the assignment visible across threads.
     */
    private volatile WebSocket socket;
    /**
     * Appended by the subscriber methods and read by the await loops, which can run on different
     * threads, so a thread-safe list is used.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> contents = new CopyOnWriteArrayList<>();
    private IWebSocketService service;
    private Application application;

    @Before
    public void setUp() throws Exception {
        application = Cloud.start();
        QuecDeviceServiceManager.getInstance().init(application);
        QuecCommonManager.getInstance().saveToken("tok-ws");
        // Any path other than /ws gets a plain success body, so HTTP calls made along the way do
        // not fail.
        Cloud.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/ws")) {
                    return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                        @Override
                        public void onOpen(WebSocket webSocket, Response response) {
                            socket = webSocket;
                        }

                        @Override
                        public void onClosing(WebSocket webSocket, int code, String reason) {
                            // Answers the client's close with the same code so the close handshake
                            // completes on both ends.
                            webSocket.close(code, null);
                        }

                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            try {
                                // Every frame the client sends must be JSON; otherwise the
                                // callback throws.
                                received.add(new JSONObject(text));
                            } catch (Exception e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                }
                return new MockResponse().setBody("{\"code\":200,\"data\":{}}");
            }
        });
        // Registers before login so that the events posted during the handshake below are
        // captured.
        EventBus.getDefault().register(this);
        service = DeviceServiceFactory.getInstance().getService(IWebSocketService.class);
        service.login();
        // The login message must carry the token saved just above.
        assertEquals("tok-ws", next("login").getJSONObject("data").getString("token"));
        assertTrue(service.isWebSocketOpenCallback());
        // WsManager is one for the process: forget a device that an earlier test subscribed
        push("{\"cmd\":\"unsubscribe_resp\",\"data\":[]}");
        await(() -> contents.size() == 1);
        // Login code 1 is what sets the login flag and posts websocket_login_success.
        push("{\"cmd\":\"login_resp\",\"data\":{\"code\":1}}");
        await(() -> events.contains("websocket_login_success"));
        assertTrue(service.isWebSocketLoginCallback());
        // Cleared so that each test counts only its own events and contents.
        events.clear();
        contents.clear();
    }

    /** Closes what a test left open; disconnect closes half a second later, so wait for it. */
    @After
    public void tearDown() throws Exception {
        if (service.isWebSocketOpenCallback()) {
            service.disconnect();
            await(() -> WsManager.getInstance().getStatus() == WsStatus.CONNECT_FAIL);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSocketEvent(SocketEvent event) {
        events.add(event.getName());
    }

    @Subscribe
    public void onContent(SuccessEventContent content) {
        contents.add(content.getCmd_data());
    }

    private void push(String message) {
        // Needs the server side to be open; setUp ensures this, because the client's login frame
        // has already arrived.
        socket.send(message);
    }

    /** The next message the server received, which must carry this cmd. */
    private JSONObject next(String cmd) throws Exception {
        JSONObject message = null;
        // Up to 500 rounds of 20 ms, about ten seconds. Each round idles the main looper so client
        // work posted there can run and send.
        for (int i = 0; i < 500 && message == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            message = received.poll(20, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no " + cmd + " reached the server", message);
        assertEquals(cmd, message.getString("cmd"));
        return message;
    }

    @Test
    public void subscribeAndUnsubscribe() throws Exception {
        service.subscribeDevice("dk1", "pk1");
        JSONObject subscription = next("subscribe").getJSONArray("data").getJSONObject(0);
        assertEquals("dk1", subscription.getString("deviceKey"));
        assertEquals("pk1", subscription.getString("productKey"));
        // The subscription asks for ten message types.
        assertEquals(10, subscription.getJSONArray("messageType").length());

        // A code of 1 yields content but no unbind event. Code 4011 below is the one that posts
        // websocketDeviceUnbind.
        push("{\"cmd\":\"subscribe_resp\",\"data\":[{\"code\":1}]}");
        await(() -> contents.size() == 1);
        assertFalse(events.contains("websocketDeviceUnbind"));
        push("{\"cmd\":\"subscribe_resp\",\"data\":[{\"code\":4011}]}");
        await(() -> events.contains("websocketDeviceUnbind"));

        service.unsubscribeDevice("dk1", "pk1");
        assertEquals("dk1", next("unsubscribe").getJSONArray("data").getJSONObject(0).getString("deviceKey"));
        push("{\"cmd\":\"unsubscribe_resp\",\"data\":[{\"code\":1}]}");
        await(() -> contents.get(contents.size() - 1).contains("unsubscribe_resp"));
        // Three contents: the two subscribe replies and the unsubscribe reply.
        assertEquals(3, contents.size());
        service.disconnect();
        // Disconnect first sends an unsubscribe whose entry has no deviceKey, and only then does
        // the status reach CONNECT_FAIL.
        assertEquals("", next("unsubscribe").getJSONArray("data").getJSONObject(0).optString("deviceKey"));
        await(() -> WsManager.getInstance().getStatus() == WsStatus.CONNECT_FAIL);
    }

    @Test
    public void writesSendWriteAttrWithTheValuesAsJson() throws Exception {
        // The kv list is sent as a JSON string inside data, hence the second parse below.
        service.writeWebSocketBaseData(new KValue(3, "power", "BOOL", "true"), "dk1", "pk1");
        JSONObject base = next("send").getJSONObject("data");
        assertEquals("WRITE-ATTR", base.getString("type"));
        assertEquals("dk1", base.getString("deviceKey"));
        JSONObject kv = new JSONArray(base.getString("kv")).getJSONObject(0);
        assertEquals(3, kv.getInt("id"));
        assertEquals("true", kv.getString("value"));

        List<KValue> members = Arrays.asList(new KValue(1, "a", "INT", 5), new KValue(2, "b", "TEXT", "x"));
        // Struct members are nested as objects inside the value array of the single kv entry.
        service.writeWebSocketArrayOrStructBaseData(10, "task", members, "STRUCT", "dk1", "pk1");
        JSONObject struct = new JSONArray(next("send").getJSONObject("data").getString("kv")).getJSONObject(0);
        assertEquals("STRUCT", struct.getString("type"));
        assertEquals("x", struct.getJSONArray("value").getJSONObject(1).getString("value"));

        List<KValue> structs = Arrays.asList(new KValue(0, "", "STRUCT", members));
        // An array of structs nests twice: the array value holds the struct, and the struct value
        // holds its members.
        service.writeWebSocketArrayContainStructData(12, "tasks", structs, "dk1", "pk1");
        JSONObject array = new JSONArray(next("send").getJSONObject("data").getString("kv")).getJSONObject(0);
        assertEquals("ARRAY", array.getString("type"));
        assertEquals(5, array.getJSONArray("value").getJSONObject(0).getJSONArray("value").getJSONObject(0).getInt("value"));

        // A send_ack reply is reported to subscribers as websocketCmdAck.
        push("{\"cmd\":\"send_ack\",\"data\":{\"status\":\"succ\"}}");
        await(() -> events.contains("websocketCmdAck"));
    }

    @Test
    public void pushedMessagesPostTheirEvents() throws Exception {
        for (String type : new String[]{"MATTR", "LOCATION", "MEVENT", "ONLINE"}) {
            push("{\"cmd\":\"message\",\"data\":{\"type\":\"" + type + "\",\"kv\":{}}}");
        }
        await(() -> events.size() == 4);
        // The order of events matches the push order, which fixes the event name for each message
        // type.
        assertEquals(Arrays.asList("websocketPushEmitter", "websocketLocationPush", "websocket_MEVENT", "webSocket_device_online"), events);

        // Error code 4010 makes the client log in again with the saved token, post websocketERROR,
        // and clear the login flag.
        push("{\"cmd\":\"error\",\"data\":{\"code\":4010}}");
        assertEquals("tok-ws", next("login").getJSONObject("data").getString("token"));
        await(() -> events.contains("websocketERROR"));
        assertFalse(service.isWebSocketLoginCallback());
    }

    @Test
    public void refusedLoginPostsFailureAndLogsInAgain() throws Exception {
        // Login code 4008 posts websocketLoginFailure, is followed by another login, and leaves
        // the flag false.
        push("{\"cmd\":\"login_resp\",\"data\":{\"code\":4008}}");
        await(() -> events.contains("websocketLoginFailure"));
        next("login");
        assertFalse(service.isWebSocketLoginCallback());
    }

    @Test
    public void disconnectStaysClosedButAServerDropReconnects() throws Exception {
        service.subscribeDevice("dk1", "pk1");
        next("subscribe");
        // A close from the server, unlike disconnect, puts the client into CONNECTING. Three
        // seconds of looper time let the delayed reconnect run.
        socket.close(1001, "going away");
        await(() -> WsManager.getInstance().getStatus() == WsStatus.CONNECTING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next("login");
        push("{\"cmd\":\"login_resp\",\"data\":{\"code\":1}}");
        // After the new login succeeds, the client subscribes dk1 again by itself.
        assertEquals("dk1", next("subscribe").getJSONArray("data").getJSONObject(0).getString("deviceKey"));
        assertTrue(service.isWebSocketLoginCallback());

        service.disconnect();
        next("unsubscribe");
        await(() -> WsManager.getInstance().getStatus() == WsStatus.CONNECT_FAIL);
        // Seventy seconds of looper time, then 300 ms with no message, show that no reconnect was
        // scheduled after disconnect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertNull(received.poll(300, TimeUnit.MILLISECONDS));
        assertFalse(service.isWebSocketOpenCallback());
    }

    @Test
    public void disconnectDuringTheBackoffCancelsTheRetry() throws Exception {
        socket.close(1001, "going away");
        await(() -> WsManager.getInstance().getStatus() == WsStatus.CONNECTING);
        // Disconnecting while the retry is still pending must stop it, so the loop below sees
        // nothing arrive over about one second.
        service.disconnect();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(received.poll(20, TimeUnit.MILLISECONDS));
        }
        assertFalse(service.isWebSocketOpenCallback());
        // An explicit login still works afterwards.
        service.login();
        next("login");
    }

    @Test
    public void anActivityComingToTheForegroundReconnects() throws Exception {
        service.disconnect();
        next("unsubscribe");
        await(() -> WsManager.getInstance().getStatus() == WsStatus.CONNECT_FAIL);
        // Bringing a new activity to the foreground is enough for the closed client to log in
        // again within three seconds of looper time.
        Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next("login");
        await(() -> service.isWebSocketOpenCallback());
    }
}
