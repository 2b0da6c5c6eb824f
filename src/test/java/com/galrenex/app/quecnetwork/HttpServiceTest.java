/*
 * Exercises HttpServiceManager against a local mock server under Robolectric: each test queues
 * canned replies, sends a request through the manager, then inspects the recorded request and the
 * Reply it filled. setUp starts Cloud, resets the factory's shared headers to an empty map so one
 * test's headers do not leak into the next, and registers this instance on the default EventBus so
 * TokenInvalid posts land in events; tearDown must unregister it. The token tests seed
 * QuecCommonManager first. The refresh tests rely on queued replies being consumed in order: the
 * original request, then the refresh call, then the replay.
 */
package com.galrenex.app.quecnetwork;

import static com.galrenex.app.Cloud.await;
import static com.galrenex.app.Cloud.reply;
import static com.galrenex.app.Cloud.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.galrenex.app.Cloud;
import com.galrenex.app.Reply;
import com.galrenex.app.common.tools.utils.GlobalConfig;
import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.quecnetwork.bean.TokenInvalid;
import com.galrenex.app.quecnetwork.http.RequestMethod;
import com.galrenex.app.quecnetwork.httpservice.HttpServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpNetService;
import com.galrenex.app.quecnetwork.logservice.ILogService;
import com.galrenex.app.quecnetwork.utils.LogService;
import com.galrenex.app.quecnetwork.utils.HttpServiceFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {
    /**
     * Manager under test, fetched from the factory in each setUp after Cloud.start.
     */
    private HttpServiceManager http;
    /**
     * Collects TokenInvalid events; copy-on-write because the bus delivers on whichever thread
     * posts, while the asserts read from the test thread.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    /**
     * Set by send's onSuccess to record whether success arrived on the main looper; it means
     * nothing after a failed send.
     */
    private boolean onMain;

    @Before
    public void setUp() throws Exception {
        // The mock server behind Cloud must be up before any request; url() builds addresses from
        // GlobalConfig.BASE_BASE_URL, which these tests expect to reach that server.
        Cloud.start();
        http = HttpServiceFactory.getInstance().getService(HttpServiceManager.class);
        // An empty map clears headers a previous test may have set, such as X-App from the GET
        // test.
        HttpServiceFactory.getInstance().setRequestHeaders(new HashMap<>());
        // Registration routes TokenInvalid posts into events; onTokenInvalid must stay public and
        // annotated for EventBus to find it.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this the default bus would keep this instance and deliver later events into a
        // finished test's list.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onTokenInvalid(TokenInvalid event) {
        events.add(event);
    }

    /**
     * Prefixes the configured base, e.g. "/list" becomes BASE_BASE_URL + "/list"; the recorded
     * paths asserted below start with the path alone.
     */
    private String url(String path) {
        return GlobalConfig.BASE_BASE_URL + path;
    }

    /**
     * Sends one asynchronous request and blocks until the Reply reports done, so the caller can
     * read body or error at once; params may be null.
     */
    private Reply send(String path, RequestMethod method, Map<String, String> params) throws Exception {
        Reply result = new Reply() {
            @Override
            public void onSuccess(String response) {
                // Checked inside the callback itself, since the GET test asserts on the looper of
                // the thread that delivers success.
                onMain = Looper.myLooper() == Looper.getMainLooper();
                super.onSuccess(response);
            }
        };
        http.request(url(path), method, params, result);
        await(result::done);
        return result;
    }

    @Test
    public void getSendsQueryAndFactoryHeadersAndAnswersOnMainLooper() throws Exception {
        // Headers set on the factory are expected on every request the manager sends.
        HttpServiceFactory.getInstance().setRequestHeaders(Collections.singletonMap("X-App", "demo"));
        reply("{\"code\":200}");
        Reply result = send("/list", RequestMethod.GET, Collections.singletonMap("page", "1 2"));
        RecordedRequest request = take();
        assertEquals("GET", request.getMethod());
        // The space in "1 2" must be percent-encoded as %20 in the query, not as +.
        assertEquals("/list?page=1%202", request.getPath());
        assertEquals("demo", request.getHeader("X-App"));
        assertEquals("{\"code\":200}", result.body);
        assertTrue(onMain);
    }

    @Test
    public void postAndPutSendFormOrJsonBody() throws Exception {
        // The same map goes out as the form body phone=123 for both POST and PUT.
        Map<String, String> form = new HashMap<>();
        form.put("phone", "123");
        reply("a");
        send("/form", RequestMethod.POST, form);
        RecordedRequest post = take();
        assertEquals("POST", post.getMethod());
        assertEquals("phone=123", post.getBody().readUtf8());

        reply("b");
        send("/form", RequestMethod.PUT, form);
        RecordedRequest put = take();
        assertEquals("PUT", put.getMethod());
        assertEquals("phone=123", put.getBody().readUtf8());

        reply("c");
        // A single entry keyed "json" switches PUT to a raw body: its value is sent verbatim with
        // an application/json content type instead of being form-encoded.
        Reply json = send("/json", RequestMethod.PUT, Collections.singletonMap("json", "{\"a\":1}"));
        RecordedRequest putJson = take();
        assertEquals("PUT", putJson.getMethod());
        assertTrue(putJson.getHeader("Content-Type").startsWith("application/json"));
        assertEquals("{\"a\":1}", putJson.getBody().readUtf8());
        assertEquals("c", json.body);
    }

    @Test
    public void deleteSendsQueryAndJsonBody() throws Exception {
        reply("ok");
        // For DELETE the json entry is expected both as the raw body and in the query string as
        // json=...
        send("/del", RequestMethod.DELETE, Collections.singletonMap("json", "[1]"));
        RecordedRequest request = take();
        assertEquals("DELETE", request.getMethod());
        assertEquals("[1]", request.getBody().readUtf8());
        assertTrue(request.getPath().startsWith("/del?json="));
    }

    @Test
    public void errorStatusAndDeadPortReachOnFail() throws Exception {
        // A 500 must reach the callback as an IOException with no body, checked once for GET and
        // again for POST.
        Cloud.server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        Reply result = send("/x", RequestMethod.GET, null);
        assertTrue(result.error instanceof IOException);
        assertNull(result.body);
        Cloud.server.enqueue(new MockResponse().setResponseCode(500).setBody("boom"));
        Reply posted = send("/x", RequestMethod.POST, null);
        assertTrue(posted.error instanceof IOException);
        assertNull(posted.body);

        Reply dead = new Reply();
        // Nothing is expected to listen on loopback port 1, so the connection fails before any
        // HTTP exchange; that failure must still arrive as an IOException.
        http.request("http://127.0.0.1:1/none", RequestMethod.POST, null, dead);
        await(dead::done);
        assertTrue(dead.error instanceof IOException);
        assertNull(dead.body);
    }

    @Test
    public void requestBySyncReturnsBodyAndThrowsOnErrorStatus() throws Throwable {
        reply("sync");
        // requestBySync returns the body directly to the caller and sends params as the form body
        // k=v for POST.
        assertEquals("sync", http.requestBySync(url("/s"), RequestMethod.POST, Collections.singletonMap("k", "v")));
        assertEquals("k=v", take().getBody().readUtf8());
        Cloud.server.enqueue(new MockResponse().setResponseCode(404));
        // A 404 must make the synchronous path throw IOException rather than return a body.
        assertThrows(IOException.class, () -> http.requestBySync(url("/s"), RequestMethod.GET, null));
    }

    @Test
    public void storedTokenGoesOutAsAuthorization() throws Throwable {
        reply("1");
        http.requestBySync(url("/t"), RequestMethod.GET, null);
        // With no token saved, the Authorization header is left off entirely rather than sent
        // empty.
        assertNull(take().getHeader("Authorization"));
        QuecCommonManager.getInstance().saveToken("tok-1");
        reply("2");
        http.requestBySync(url("/t"), RequestMethod.GET, null);
        // The stored token goes out as-is, with no prefix.
        assertEquals("tok-1", take().getHeader("Authorization"));
    }

    @Test
    public void staleTokenIsRefreshedAndTheRequestReplayed() throws Throwable {
        QuecCommonManager.getInstance().saveToken("old");
        QuecCommonManager.getInstance().saveRefreshToken("r-old");
        // Three replies are consumed in order: the 5106 answer to /me, the refresh answer carrying
        // new tokens, then the replayed /me.
        reply("{\"code\":5106,\"msg\":\"token expired\"}");
        reply("{\"code\":200,\"data\":{\"accessToken\":{\"token\":\"new\"},\"refreshToken\":{\"token\":\"r-new\"}}}");
        reply("{\"code\":200,\"data\":\"replayed\"}");

        Reply result = send("/me", RequestMethod.GET, null);

        assertEquals("old", take().getHeader("Authorization"));
        RecordedRequest refresh = take();
        assertTrue(refresh.getPath().endsWith("/v2/enduser/enduserapi/refreshToken"));
        // The refresh call posts the saved refresh token as a form field and carries no
        // Authorization header.
        assertEquals("refreshToken=r-old", refresh.getBody().readUtf8());
        assertNull(refresh.getHeader("Authorization"));
        RecordedRequest replay = take();
        assertEquals("/me", replay.getPath());
        // The replay repeats the original path with the token taken from the refresh answer.
        assertEquals("new", replay.getHeader("Authorization"));
        assertEquals("{\"code\":200,\"data\":\"replayed\"}", result.body);
        // Polled rather than asserted directly, so the test still passes if the new token is saved
        // after the reply completes.
        await(() -> "new".equals(QuecCommonManager.getInstance().getToken()));
        assertEquals("r-new", QuecCommonManager.getInstance().getRefreshToken());
        // A successful refresh posts no TokenInvalid.
        assertTrue(events.isEmpty());
    }

    @Test
    public void staleRequestsAtOnceRefreshOnlyOnce() throws Throwable {
        QuecCommonManager.getInstance().saveToken("old");
        QuecCommonManager.getInstance().saveRefreshToken("r-old");
        // Holds each stale response until both original requests are on the server, so both see
        // 5106 before either can start a refresh.
        CountDownLatch bothStale = new CountDownLatch(2);
        List<String> refreshes = new CopyOnWriteArrayList<>();
        // This dispatcher replaces the reply queue and answers by request content instead of
        // arrival order.
        Cloud.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only the first refresh gets new tokens; a second one would get 5032, so a
                // duplicate refresh would change a body or post TokenInvalid and fail the asserts
                // below.
                if (request.getPath().endsWith("/refreshToken")) {
                    refreshes.add(request.getBody().readUtf8());
                    return new MockResponse().setBody(refreshes.size() == 1
                            ? "{\"code\":200,\"data\":{\"accessToken\":{\"token\":\"new\"},\"refreshToken\":{\"token\":\"r-new\"}}}"
                            : "{\"code\":5032}");
                }
                if ("old".equals(request.getHeader("Authorization"))) {
                    bothStale.countDown();
                    bothStale.await(5, TimeUnit.SECONDS);
                    return new MockResponse().setBody("{\"code\":5106}");
                }
                // Any request carrying another token gets that token back as its body, so a body
                // of "new" proves the replay used the refreshed token.
                return new MockResponse().setBody(request.getHeader("Authorization"));
            }
        });
        // Baseline count; five more requests are expected: two stale originals, one refresh and
        // two replays.
        int before = Cloud.server.getRequestCount();
        Reply first = new Reply();
        Reply second = new Reply();
        http.request(url("/a"), RequestMethod.GET, null, first);
        http.request(url("/b"), RequestMethod.GET, null, second);
        // the main looper stays still until both are answered on the wire
        for (int i = 0; i < 500 && Cloud.server.getRequestCount() < before + 5; i++) {
            // Sleeps in 10 ms steps for at most 500 rounds, about 5 s, until all five requests
            // have arrived; on timeout it just stops and leaves the final check to await.
            Thread.sleep(10);
        }
        await(() -> first.done() && second.done());
        assertEquals("new", first.body);
        assertEquals("new", second.body);
        // Exactly one refresh, carrying the old refresh token.
        assertEquals(Collections.singletonList("refreshToken=r-old"), refreshes);
        assertTrue(events.isEmpty());
    }

    @Test
    public void refreshRefusedOrImpossiblePostsTokenInvalid() throws Throwable {
        // With no refresh token saved, no refresh can succeed: the 5032 body is still delivered to
        // onSuccess and one TokenInvalid is posted.
        reply("{\"code\":5032}");
        Reply noRefreshToken = send("/me", RequestMethod.GET, null);
        assertEquals("{\"code\":5032}", noRefreshToken.body);
        assertEquals(1, events.size());

        QuecCommonManager.getInstance().saveRefreshToken("r-stale");
        reply("{\"code\":5106}");
        reply("{\"code\":5032,\"msg\":\"refresh token expired\"}");
        Reply refused = send("/me", RequestMethod.GET, null);
        // When the refresh is refused, the caller gets the original 5106 body, a second
        // TokenInvalid is posted and the saved token becomes an empty string.
        assertEquals("{\"code\":5106}", refused.body);
        assertEquals(2, events.size());
        assertTrue(events.get(1) instanceof TokenInvalid);
        assertEquals("", QuecCommonManager.getInstance().getToken());
    }

    @Test
    public void startLogWritesLaterRequestsUntilCloseLog() throws Exception {
        ILogService log = LogService.get(ILogService.class);
        // Logging covers requests sent after this call and stops at closeLog, so /after, sent
        // later, must not appear.
        log.startLog(RuntimeEnvironment.getApplication());
        reply("{\"logged\":1}");
        send("/logged", RequestMethod.POST, Collections.singletonMap("k", "v1"));
        log.closeLog();
        reply("{\"logged\":2}");
        send("/after", RequestMethod.GET, null);
        // The log is read from log/quec_log_output.log under the app's external files directory.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "log/quec_log_output.log");
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text.contains(url("/logged")));
        assertTrue(text.contains("k=v1"));
        assertTrue(text.contains("{\"logged\":1}"));
        assertFalse(text.contains("/after"));
        // The log must include the URL, the params and the response body but no Authorization
        // header.
        assertFalse(text.contains("Authorization"));
    }

    @Test
    public void queryUserInfoCallsTheUserInfoUrlWithTheToken() throws Exception {
        QuecCommonManager.getInstance().saveToken("tok-2");
        reply("{\"code\":200}");
        Reply result = new Reply();
        // queryUserInfo goes through the other service interface yet uses the same base URL and
        // stored token.
        HttpServiceFactory.getInstance().getService(IHttpNetService.class).queryUserInfo(result);
        await(result::done);
        RecordedRequest request = take();
        assertEquals("GET", request.getMethod());
        assertEquals("/v2/enduser/enduserapi/userInfo", request.getPath());
        assertEquals("tok-2", request.getHeader("Authorization"));
        assertFalse(result.body.isEmpty());
    }
}
