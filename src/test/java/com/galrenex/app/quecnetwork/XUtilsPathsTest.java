/*
 * Checks the xUtils-based paths of the network module against the mock server: file download and
 * upload through HttpServiceManager, and the RequestInterceptCallBack and ITrackCallBack callbacks
 * used directly with x.http(). setUp starts Cloud, saves a token and sets a factory header, so
 * each test expects tok-x and X-App on its requests unless it overwrites them. Each test collects
 * callback names in steps and waits for "finished" before it takes the recorded request and
 * asserts on it.
 */
package com.galrenex.app.quecnetwork;

import static com.galrenex.app.Cloud.await;
import static com.galrenex.app.Cloud.take;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.galrenex.app.Cloud;
import com.galrenex.app.common.tools.utils.GlobalConfig;
import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.quecnetwork.http.ResultValue;
import com.galrenex.app.quecnetwork.httpservice.HttpServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpLoadFile;
import com.galrenex.app.quecnetwork.httpservice.IHttpUpLoadFile;
import com.galrenex.app.quecnetwork.httpservice.ITrackCallBack;
import com.galrenex.app.quecnetwork.httpservice.ProcessResultValue;
import com.galrenex.app.quecnetwork.httpservice.RequestInterceptCallBack;
import com.galrenex.app.quecnetwork.utils.HttpServiceFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.http.BaseParams;
import org.xutils.http.RequestParams;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class XUtilsPathsTest {
    /**
     * Returned by Cloud.start; supplies the cache directory for the files written and read here.
     */
    private Application application;
    /**
     * Callback trace in arrival order; copy-on-write because callbacks add to it while the test
     * thread polls it.
     */
    private final List<String> steps = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        application = Cloud.start();
        QuecCommonManager.getInstance().saveToken("tok-x");
        HttpServiceFactory.getInstance().setRequestHeaders(Collections.singletonMap("X-App", "demo"));
    }

    @Test
    public void downLoadFileWritesTheServedBytes() throws Exception {
        // 4096 bytes that run through all 256 byte values sixteen times, so a truncated, reordered
        // or re-encoded download fails the array comparison.
        byte[] served = new byte[4096];
        for (int i = 0; i < served.length; i++) {
            served[i] = (byte) i;
        }
        // Served as a raw Buffer rather than a string so the body stays binary.
        Cloud.server.enqueue(new MockResponse().setBody(new Buffer().write(served)));
        File target = new File(application.getCacheDir(), "fw.bin");
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).downLoadFile(
                GlobalConfig.BASE_BASE_URL + "/fw.bin", target, new IHttpLoadFile() {
                    public void onSuccess(File file) {
                        steps.add("success:" + file.getName());
                    }

                    public void onFail(Throwable exception) {
                        steps.add("fail");
                    }

                    public void onStart() {
                        steps.add("start");
                    }

                    public void onLoading(long total, long current) {
                        steps.add("loading");
                    }

                    public void onFinished() {
                        steps.add("finished");
                    }
                });
        // finished is the last step expected, so waiting on it covers both success and fail.
        await(() -> steps.contains("finished"));
        RecordedRequest request = take();
        assertEquals("tok-x", request.getHeader("Authorization"));
        assertEquals("demo", request.getHeader("X-App"));
        // start must come before any other callback.
        assertEquals("start", steps.get(0));
        assertTrue(steps.contains("loading"));
        assertTrue(steps.contains("success:fw.bin"));
        // The file on disk must match the served bytes exactly.
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void upLoadFileSendsMultipartAndReportsTheReply() throws Exception {
        File file = new File(application.getCacheDir(), "head.png");
        // A small file with known content, looked for later in the multipart body.
        Files.write(file.toPath(), "PNGDATA".getBytes());
        Cloud.reply("{\"code\":200,\"data\":\"stored\"}");
        // The map becomes one form-data part and the file another, under the field name "file"
        // with its own file name.
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).upLoadFile(
                GlobalConfig.BASE_BASE_URL + "/upload", "file", file, Collections.singletonMap("type", "avatar"),
                new IHttpUpLoadFile() {
                    public void onSuccess(String result) {
                        steps.add("success:" + result);
                    }

                    public void onFail(Throwable exception) {
                        steps.add("fail");
                    }

                    public void onStart() {
                        steps.add("start");
                    }

                    // Upload progress is not recorded or asserted here.
                    public void onLoading(long total, long current) {
                    }

                    public void onFinished() {
                        steps.add("finished");
                    }
                });
        await(() -> steps.contains("finished"));
        RecordedRequest request = take();
        assertEquals("POST", request.getMethod());
        assertEquals("tok-x", request.getHeader("Authorization"));
        assertTrue(request.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = request.getBody().readUtf8();
        assertTrue(body.contains("name=\"type\"") && body.contains("avatar"));
        assertTrue(body.contains("name=\"file\"; filename=\"head.png\"") && body.contains("PNGDATA"));
        // onSuccess receives the raw response body string.
        assertTrue(steps.contains("success:{\"code\":200,\"data\":\"stored\"}"));
    }

    /**
     * xUtils 3.8.5 writes a request's headers before it calls beforeRequest, and runs
     * onRequestCreated on the main thread beside the send, so what is checked is that the
     * callback puts the token on the request it is given.
     */
    private RequestParams sendWithInterceptor(String path) throws Exception {
        // The body is sent as JSON with a password field whose value must never show up in
        // System.out.
        RequestParams params = new RequestParams(GlobalConfig.BASE_BASE_URL + path);
        params.setAsJsonContent(true);
        params.addBodyParameter("pwd", "secret-pwd");
        Cloud.reply("{\"token\":\"secret-token\"}");
        // Cleared so the "finished" awaited below belongs to this send and not the previous one.
        steps.clear();
        x.http().post(params, new RequestInterceptCallBack() {
            @Override
            public void onFinished() {
                steps.add("finished");
            }
        });
        await(() -> steps.contains("finished"));
        // Consumes the recorded request so a later take does not get this one.
        take();
        // Returns the params object handed to the callback, which is where the caller then looks
        // for the Authorization header.
        return params;
    }

    /**
     * Returns the value of the first Authorization header on params, or null when none was added.
     */
    private static String authorization(RequestParams params) {
        for (BaseParams.Header header : params.getHeaders()) {
            if ("Authorization".equals(header.key)) {
                return header.getValueStrOrNull();
            }
        }
        return null;
    }

    @Test
    public void requestInterceptCallBackAddsTheStoredTokenAndLogsNoSecrets() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.out is swapped for a buffer around both sends and restored in finally, even when
        // an assertion fails.
        System.setOut(new PrintStream(log, true));
        try {
            assertEquals("tok-x", authorization(sendWithInterceptor("/with-token")));
            // An empty saved token must lead to no Authorization header at all, not an empty one.
            QuecCommonManager.getInstance().saveToken("");
            assertNull(authorization(sendWithInterceptor("/without-token")));
        } finally {
            System.setOut(out);
        }
        // Neither the password sent nor the token in the reply may appear in printed output.
        assertFalse(log.toString().contains("secret-pwd"));
        assertFalse(log.toString().contains("secret-token"));
    }

    @Test
    public void trackCallBackHandsOnRequestPairsAndResponseHeaders() throws Exception {
        Cloud.server.enqueue(new MockResponse().setBody("ok").addHeader("X-Served", "yes"));
        List<String> seen = new CopyOnWriteArrayList<>();
        // One query pair, one body pair and one header, each the only entry of its list, so the
        // callbacks can read index 0.
        RequestParams params = new RequestParams(GlobalConfig.BASE_BASE_URL + "/track");
        params.addQueryStringParameter("q", "1");
        params.addBodyParameter("b", "2");
        params.addHeader("H", "3");
        x.http().post(params, new ITrackCallBack(new ProcessResultValue() {
            public void processQuery(List<ResultValue> list) {
                seen.add("query " + list.get(0).getKey() + "=" + list.get(0).getValue());
            }

            public void processBody(List<ResultValue> list) {
                seen.add("body " + list.get(0).getKey() + "=" + list.get(0).getValue());
            }

            public void processHeaders(List<ResultValue> headerList) {
                seen.add("header " + headerList.get(0).getKey() + "=" + headerList.get(0).getValue());
            }

            public void processResponseHeader(Map<String, List<String>> response) {
                // Response headers arrive as a name-to-values map, so the single X-Served value
                // prints as [yes].
                seen.add("response " + response.get("X-Served"));
            }
        }) {
            @Override
            public void onFinished() {
                steps.add("finished");
            }
        });
        await(() -> steps.contains("finished"));
        take();
        // The seen list is passed as the failure message so a mismatch shows everything that was
        // reported.
        assertTrue(seen.toString(), seen.contains("query q=1"));
        assertTrue(seen.contains("body b=2"));
        assertTrue(seen.contains("header H=3"));
        assertTrue(seen.contains("response [yes]"));
    }
}
