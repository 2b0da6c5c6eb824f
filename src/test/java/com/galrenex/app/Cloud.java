package com.galrenex.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.galrenex.app.common.tools.utils.GlobalConfig;
import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.quecnetwork.QuecNetWorkManager;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/**
 * The tests' loopback server. GlobalConfig points at it before any URL class loads, once per
 * class loader, since the URL classes read it only once.
 */
public final class Cloud {
    public static final MockWebServer server = new MockWebServer();

    static {
        try {
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        GlobalConfig.BASE_BASE_URL = "http://127.0.0.1:" + server.getPort();
        GlobalConfig.WEB_SOCKET = "ws://127.0.0.1:" + server.getPort() + "/ws";
    }

    private Cloud() {
    }

    /** Inits the network layer, with no token stored and no request or reply pending. */
    public static Application start() throws InterruptedException {
        Application application = RuntimeEnvironment.getApplication();
        QuecNetWorkManager.getInstance().init(application);
        QuecCommonManager.getInstance().saveToken("");
        QuecCommonManager.getInstance().saveRefreshToken("");
        server.setDispatcher(new QueueDispatcher());
        while (server.takeRequest(50, TimeUnit.MILLISECONDS) != null) {
            // drops what an earlier test left
        }
        return application;
    }

    public static void reply(String body) {
        server.enqueue(new MockResponse().setBody(body));
    }

    public static RecordedRequest take() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull("no request reached the server", request);
        return request;
    }

    /** The query parameters and form fields of a request, decoded. */
    public static Map<String, String> params(RecordedRequest request) {
        Map<String, String> params = new HashMap<>();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String contentType = request.getHeader("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.get("http://form/?" + request.getBody().readUtf8());
            for (String name : form.queryParameterNames()) {
                params.put(name, form.queryParameter(name));
            }
        }
        return params;
    }

    /** Sends one call with a reply queued, waits for its callback, and gives what the server got. */
    public static RecordedRequest call(String reply, Consumer<Reply> call) throws InterruptedException {
        reply(reply);
        Reply result = new Reply();
        call.accept(result);
        await(result::done);
        return take();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }
}
