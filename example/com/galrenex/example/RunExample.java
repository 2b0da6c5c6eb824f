/*
 * Drives the SDK from one Robolectric test in a fixed order. It logs in by phone, runs user info,
 * device list and bind over HTTP, then does a WebSocket login, subscribe and property write, then
 * a TTLV encode and decode round trip. Each asynchronous call sets an AtomicBoolean from its
 * callback, and waitFor pumps the main looper until that flag is set, so one step finishes before
 * the next starts. WebSocket results come through EventBus into the two @Subscribe methods, which
 * set socketReady and pushed for the waits.
 */
package com.galrenex.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrenex.app.blesdk.bleservice.IParseDataListener;
import com.galrenex.app.blesdk.ttlv.EncodeResult;
import com.galrenex.app.blesdk.ttlv.ParseResultData;
import com.galrenex.app.blesdk.ttlv.ReceiveTTLVData;
import com.galrenex.app.blesdk.ttlv.TTLVData;
import com.galrenex.app.blesdk.utils.DecodeTools;
import com.galrenex.app.blesdk.utils.EncodeTools;
import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.deviceservice.IWebSocketService;
import com.galrenex.app.device.utils.DeviceServiceFactory;
import com.galrenex.app.device.websocket.SocketEvent;
import com.galrenex.app.device.websocket.SuccessEventContent;
import com.galrenex.app.device.websocket.cmd.KValue;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.quecnetwork.httpservice.IResponseCallBack;
import com.galrenex.app.usersdk.userservice.IUserService;
import com.galrenex.app.usersdk.utils.UserServiceFactory;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The example's steps, run as an app would call the SDK, on Robolectric as the Android host. Each
 * step prints its result as it comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class RunExample {
    private static final String PRODUCT_KEY = "p1demo";
    private static final String SERIAL = "SN0001";
    /**
     * Atomic so that a set from whichever thread delivers the event is seen by the polling loop in
     * waitFor.
     */
    private final AtomicBoolean socketReady = new AtomicBoolean();
    private final AtomicBoolean pushed = new AtomicBoolean();

    /** Runs the app's main looper until the step has answered. */
    private static void waitFor(AtomicBoolean done) throws InterruptedException {
        // Gives up after at most 1000 rounds of idling the main looper and sleeping 10 ms each, so
        // roughly ten seconds of sleep. Idling runs the tasks already posted to the main looper,
        // which is where main-thread callbacks run under Robolectric.
        for (int i = 0; i < 1000 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Fails the whole test rather than going on to a step whose predecessor never answered.
        if (!done.get()) {
            throw new IllegalStateException("no answer");
        }
    }

    /**
     * Both outcomes set done, so waitFor returns after a failure as well as a success, and the run
     * moves on.
     */
    private static IHttpCallBack print(String step, AtomicBoolean done) {
        return new IHttpCallBack() {
            public void onSuccess(String response) {
                System.out.println(step + ": " + response);
                done.set(true);
            }

            public void onFail(Throwable e) {
                System.out.println(step + " failed: " + e);
                done.set(true);
            }
        };
    }

    /**
     * Makes a fresh flag for each step, hands the printing callback to the call, then blocks until
     * it answers. For example, step("user info", user::queryUserInfo) calls queryUserInfo with
     * that callback.
     */
    private void step(String step, Consumer<IHttpCallBack> call) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        call.accept(print(step, done));
        waitFor(done);
    }

    /**
     * Receives every SocketEvent posted on the default EventBus while this instance is registered.
     * Only the two names below release a wait; any other event is just printed.
     */
    @Subscribe
    public void onSocketEvent(SocketEvent event) {
        System.out.println("websocket event " + event.getName() + ": " + event.getData());
        if (event.getName().equals("websocket_login_success")) {
            socketReady.set(true);
        } else if (event.getName().equals("websocketPushEmitter")) {
            pushed.set(true);
        }
    }

    /**
     * Prints each SuccessEventContent posted while registered. It sets no flag, so no step waits
     * for it.
     */
    @Subscribe
    public void onSubscribed(SuccessEventContent content) {
        System.out.println("websocket reply: " + content.getCmd_data());
    }

    @Test
    public void run() throws Exception {
        IUserService user = UserServiceFactory.getInstance().getService(IUserService.class);
        AtomicBoolean loggedIn = new AtomicBoolean();
        // All three outcomes set loggedIn, so a refused or failed login still lets the run reach
        // the later steps.
        user.phonePwdLogin("13800000000", "example-password", "86", new IResponseCallBack() {
            public void onSuccess() {
                System.out.println("login: ok, token " + user.getToken());
                loggedIn.set(true);
            }

            public void onFail(Throwable exception) {
                System.out.println("login failed: " + exception);
                loggedIn.set(true);
            }

            public void onError(int errorCode, String errorMessage) {
                System.out.println("login refused: " + errorCode + " " + errorMessage);
                loggedIn.set(true);
            }
        });
        // Blocks until login has answered, so the calls below start only after the login result is
        // in.
        waitFor(loggedIn);

        step("user info", user::queryUserInfo);
        IDevService devices = DeviceServiceFactory.getInstance().getService(IDevService.class);
        // Passes null as the first argument, with page 1 and page size 10.
        step("device list", r -> devices.queryUserDeviceList(null, 1, 10, r));
        step("bind by serial number", r -> devices.bindDeviceSn(PRODUCT_KEY, SERIAL, "Desk lamp", r));

        // Registered before socket.login so that a subscriber already exists when the login
        // success event is posted.
        EventBus.getDefault().register(this);
        IWebSocketService socket = DeviceServiceFactory.getInstance().getService(IWebSocketService.class);
        socket.login();
        waitFor(socketReady);
        // the stand-in keys the bound device by its serial number
        socket.subscribeDevice(SERIAL, PRODUCT_KEY);
        // Sends a KValue built from 1, "power", "BOOL" and "true" to the same device. The wait
        // below ends on the first websocketPushEmitter event.
        socket.writeWebSocketBaseData(new KValue(1, "power", "BOOL", "true"), SERIAL, PRODUCT_KEY);
        waitFor(pushed);
        // Disconnects, then unregisters, so no later event reaches this test instance.
        socket.disconnect();
        EventBus.getDefault().unregister(this);

        // Encodes cmd 0x0013 with two entries: id 1 of type 1, which stands for true and needs no
        // data, and id 2 of type 2 holding the Double 21.5.
        EncodeResult frame = EncodeTools.getInstance().startEncode((short) 0x0013, Arrays.asList(
                new TTLVData((short) 1, (short) 1, null), new TTLVData((short) 2, (short) 2, 21.5)));
        StringBuilder hex = new StringBuilder();
        // Prints each byte as two upper-case hex digits and a space, so the byte 19 becomes "13 ";
        // trim then drops the final space.
        for (byte b : frame.getCmdData()) {
            hex.append(String.format("%02X ", b));
        }
        System.out.println("TTLV frame: " + hex.toString().trim());
        // Feeds the frame just encoded back into the decoder, so a successful round trip prints
        // its cmd, its packet id and each id with its value.
        DecodeTools.getInstance().packetSlice(frame.getCmdData(), new IParseDataListener() {
            public void onProcessing(String msg) {
                System.out.println("TTLV decode: " + msg);
            }

            public void onSuccess(ParseResultData result) {
                StringBuilder values = new StringBuilder();
                for (Map.Entry<Integer, ReceiveTTLVData> value : result.getValueMap().entrySet()) {
                    values.append(" id ").append(value.getKey()).append('=').append(value.getValue().getValue());
                }
                System.out.println("TTLV decoded: cmd " + result.getCmd() + ", packet " + result.getPacketID() + "," + values);
            }
        });
        // Stops the instance started in ExampleApplication.onCreate; being static, it outlives
        // this test object.
        ExampleApplication.cloud.stop();
    }
}
