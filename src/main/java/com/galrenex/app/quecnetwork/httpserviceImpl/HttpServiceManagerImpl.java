/*
 * Sends the app's HTTP requests. Text requests use one OkHttp client whose interceptors add the
 * token, refresh it on expiry and log traffic. File download and upload use the xUtils http module
 * instead. GET and DELETE send the parameter map as a query string. POST and PUT send either the
 * raw string under the "json" key or a form built from all entries. request delivers results to a
 * callback on the main thread, while requestBySync blocks and returns the body text or throws.
 * Extra headers from HttpServiceFactory are added to most requests.
 */
package com.galrenex.app.quecnetwork.httpserviceImpl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.quecnetwork.http.RequestMethod;
import com.galrenex.app.quecnetwork.http.interceptor.ReFreshTokenInterceptor;
import com.galrenex.app.quecnetwork.http.interceptor.TokenInterceptor;
import com.galrenex.app.quecnetwork.httpservice.DownLoadCallBack;
import com.galrenex.app.quecnetwork.httpservice.HttpServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.quecnetwork.httpservice.IHttpLoadFile;
import com.galrenex.app.quecnetwork.httpservice.IHttpUpLoadFile;
import com.galrenex.app.quecnetwork.httpservice.UploadCallBack;
import com.galrenex.app.quecnetwork.utils.CheckMethodMap;
import com.galrenex.app.quecnetwork.utils.HttpServiceFactory;
import com.galrenex.queclog.QuecLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpServiceManagerImpl implements HttpServiceManager {

    private static final String TAG = "HttpService";

    /**
     * Media type for bodies built from the "json" entry; its charset fixes UTF-8 encoding of the
     * string.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * Application interceptors run in the order added: TokenInterceptor, then the refresh check,
     * then logging. The logger's proceed is the one that reaches the network, and a refresh replay
     * passes through logging again. Every call shares this client's 20-second limits.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .callTimeout(20, TimeUnit.SECONDS)
            .addInterceptor(new TokenInterceptor())
            .addInterceptor(new ReFreshTokenInterceptor())
            .addInterceptor(new LoggingInterceptor())
            .build();

    /**
     * Logs URL, request body, headers without Authorization, response headers, response body and
     * elapsed time, without consuming the response body for later interceptors or callers.
     */
    private static class LoggingInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Start time in nanoseconds; converted to milliseconds in the second log line.
            long startNs = System.nanoTime();
            Request request = chain.request();

            String reqBody = null;
            RequestBody requestBody = request.body();
            if (null != requestBody) {
                // The request body is written into a separate buffer only to turn it into text;
                // the RequestBody itself is still what proceed sends.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);

                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = requestBody.contentType();
                if (null != contentType) {
                    // Takes the charset named by the content type, falling back to UTF-8 when it
                    // names none, as with a form body.
                    charset = contentType.charset(StandardCharsets.UTF_8);
                }
                reqBody = buffer.readString(charset);
            }
            // 日志中不输出Authorization令牌
            Log.i(TAG, String.format("Sending request %s on %s%n%s", request.url(), reqBody,
                    request.headers().newBuilder().removeAll("Authorization").build()));
            // QuecLog gets only the URL and body text, never the headers, so no token reaches it.
            QuecLog.i(TAG,request.url().toString());
            QuecLog.i(TAG,reqBody);
            Response response = chain.proceed(request);
            String respBody = null;
            ResponseBody responseBody = response.body();
            if (null != responseBody) {
                BufferedSource bodySource = responseBody.source();
                // Asking for Long.MAX_VALUE bytes pulls the whole body into the source's buffer.
                // Reading a clone leaves that buffer full, so whoever reads the body next still
                // gets all of it.
                bodySource.request(Long.MAX_VALUE);
                Buffer buffer = bodySource.buffer();

                Charset charset = StandardCharsets.UTF_8;
                MediaType contentType = responseBody.contentType();
                if (null != contentType) {
                    try {
                        charset = contentType.charset(StandardCharsets.UTF_8);
                    } catch (UnsupportedCharsetException e) {
                        e.printStackTrace();
                    }
                }

                respBody = buffer.clone().readString(charset);
            }

            long endNs = System.nanoTime();
            // Nanoseconds divided by 1e6 give milliseconds.
            Log.i(TAG, String.format("Received response for %s in %.1fms%n%s%s",
                    request.url(), (endNs - startNs) / 1e6, response.headers(), respBody));
            QuecLog.i(TAG,respBody);
            return response;
        }
    }
    //contentType
    private String contentType = null;


    /**
     * Only GET, DELETE, POST and PUT are handled; any other method builds nothing, and the
     * callback is never called.
     */
    @Override
    public void request(String reqUrl,
                        RequestMethod method, Map<String, String> paramMap,
                        final IHttpCallBack mCallBack) {
        if (method == RequestMethod.GET || method == RequestMethod.DELETE) {
            //get delete请求
            Request.Builder reqBuild = new Request.Builder();
            // HttpUrl.parse returns null for a string it can't parse as an http or https URL, so
            // reqUrl must be absolute or newBuilder throws.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(reqUrl).newBuilder();

            // Every entry, including a "json" one, becomes a query parameter, percent-encoded by
            // OkHttp.
            if (null != paramMap && paramMap.size() > 0) {
                for (Map.Entry<String, String> mapValue : paramMap.entrySet()) {
                    String key = mapValue.getKey();
                    String useValue = mapValue.getValue();
                    urlBuilder.addQueryParameter(key, useValue);
                }
            }
            reqBuild.url(urlBuilder.build());
            // Shared headers from HttpServiceFactory; addHeader appends, so a name already present
            // is sent twice rather than replaced.
            Map<String,String> requestHeaders = HttpServiceFactory.getInstance().getRequestHeaders();
            if (null != requestHeaders && requestHeaders.size() > 0) {
                for (Map.Entry<String, String> mapValue : requestHeaders.entrySet()) {
                    String key = mapValue.getKey();
                    String useValue = mapValue.getValue();
                    reqBuild.addHeader(key, useValue);
                }
            }

            Request request = null;
            // With a "json" entry, DELETE carries that string as its JSON body, while GET sends no
            // body; the string is still in the query as well.
            if (paramMap != null && paramMap.containsKey("json")) {
                String json = paramMap.get("json");
                RequestBody body = RequestBody.create(json,JSON);
                if (method == RequestMethod.GET) {
                    request = reqBuild.build();
                }else if (method == RequestMethod.DELETE) {
                    request = reqBuild.delete(body).build();
                }
            }else {
                if (method == RequestMethod.GET) {
                    request = reqBuild.build();
                }else if (method == RequestMethod.DELETE) {
                    request = reqBuild.delete().build();
                }
            }
            // OkHttp calls these methods on its own worker thread; both post to the main looper so
            // IHttpCallBack always runs on the UI thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            mCallBack.onFail(e);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ResponseBody responseBody = response.body();
                            if (!response.isSuccessful()) {
                                mCallBack.onFail(new IOException("Unexpected code " + response));
                                return;
                            }
                            try {
                                // The body is already in memory by now, either rebuilt from a
                                // string by ReFreshTokenInterceptor or fully buffered by
                                // LoggingInterceptor. A read failure is only printed, and no
                                // callback reports it.
                                String result = responseBody.string();
                                mCallBack.onSuccess(result);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
        // The same parameter map is read differently here: a "json" key makes its value the entire
        // body, ignoring other entries.
        if(method == RequestMethod.POST || method == RequestMethod.PUT){
                Request request = null;
                // This branch builds its request without the HttpServiceFactory headers; only the
                // form branch below adds them.
                if (paramMap != null && paramMap.containsKey("json")) {
                    String json = paramMap.get("json");
                    RequestBody body = RequestBody.create(json,JSON);
                        request = new Request.Builder().url(reqUrl).method(method.name(), body).build();
                }else {
                    // Form fields are URL-encoded by FormBody. A null or empty map gives an empty
                    // form body, not a missing one.
                    FormBody.Builder builder = new FormBody.Builder();
                    if (null != paramMap && paramMap.size() > 0) {
                        for (Map.Entry<String, String> mapValue : paramMap.entrySet()) {
                            String key = mapValue.getKey();
                            String useValue = mapValue.getValue();
                            builder.add(key, useValue);
                        }
                    }
                    RequestBody body = builder.build();

                    Request.Builder reqBuild = new Request.Builder();
                    Map<String, String> requestHeaders = HttpServiceFactory.getInstance().getRequestHeaders();
                    if (null != requestHeaders && requestHeaders.size() > 0) {
                        for (Map.Entry<String, String> mapValue : requestHeaders.entrySet()) {
                            String key = mapValue.getKey();
                            String useValue = mapValue.getValue();
                            reqBuild.addHeader(key, useValue);
                        }
                    }
                    if (method == RequestMethod.POST) {
                        System.out.println("intto post--:");
                        request = reqBuild.url(reqUrl).post(body).build();
                    }
                    if (method == RequestMethod.PUT){
                        System.out.println("intto PUT--:");
                        request = reqBuild.url(reqUrl).put(body).build();
                    }
                }

                // Delivery mirrors the GET/DELETE branch: both outcomes are posted to the main
                // looper before IHttpCallBack is called.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                mCallBack.onFail(e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ResponseBody responseBody = response.body();
                                if (!response.isSuccessful()) {
                                    mCallBack.onFail(new IOException("Unexpected code " + response));
                                    return;
                                }
                                try {
                                    String result = responseBody.string();
                                    mCallBack.onSuccess(result);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
    }

    /**
     * Maps a method name to the xUtils HttpMethod through CheckMethodMap, giving null for any name
     * the map lacks.
     */
    private HttpMethod getNetMethod(String methodName) {
        HttpMethod useMethod = null;
        if (CheckMethodMap.getCheckMap().containsKey(methodName)) {
            useMethod = CheckMethodMap.getCheckMap().get(methodName);
        }
        return useMethod;
    }

    /**
     * A null map, or one without a "contentType" key, marks the params as JSON content. Otherwise
     * the key's value is stored in the contentType field on this instance. That field is never
     * cleared here, so it stays in effect for processParam until another map replaces it.
     */
    private void processMap(RequestParams params, Map<String, String> paramMap) {
        if (paramMap == null) {
            params.setAsJsonContent(true);
        } else {
            boolean hasContentType = paramMap.containsKey("contentType");
            if (hasContentType) {
                contentType = paramMap.get("contentType");
            } else {
                params.setAsJsonContent(true);
            }
        }
    }

    /**
     * Adds one body parameter, passing the stored contentType only when one has been set by
     * processMap.
     */
    private void processParam(RequestParams params, String key, String useValue) {
        if (TextUtils.isEmpty(contentType)) {
            params.addBodyParameter(key, useValue);
        } else {
            params.addBodyParameter(key, useValue, contentType);
        }
    }

    /**
     * Blocks the calling thread until the full response, including any token refresh and replay,
     * is done, so it must not run on Android's main thread. It returns the body text for a 2xx
     * status, throws IOException otherwise, and returns null for a method it doesn't handle.
     */
    @Override
    public String requestBySync(String reqUrl,
                                RequestMethod method, Map<String, String> paramMap) throws Throwable {
        if (method == RequestMethod.GET || method == RequestMethod.DELETE) {
            //get请求
            Request.Builder reqBuild = new Request.Builder();
            HttpUrl.Builder urlBuilder = HttpUrl.parse(reqUrl).newBuilder();

            if (null != paramMap && paramMap.size() > 0) {
                for (Map.Entry<String, String> mapValue : paramMap.entrySet()) {
                    String key = mapValue.getKey();
                    String useValue = mapValue.getValue();
                    urlBuilder.addQueryParameter(key, useValue);
                }
            }
            reqBuild.url(urlBuilder.build());
            Map<String,String> requestHeaders = HttpServiceFactory.getInstance().getRequestHeaders();
            if (null != requestHeaders && requestHeaders.size() > 0) {
                for (Map.Entry<String, String> mapValue : requestHeaders.entrySet()) {
                    String key = mapValue.getKey();
                    String useValue = mapValue.getValue();
                    reqBuild.addHeader(key, useValue);
                }
            }

            Request request = null;
            if (paramMap != null && paramMap.containsKey("json")) {
                String json = paramMap.get("json");
                RequestBody body = RequestBody.create(json,JSON);
                if (method == RequestMethod.GET) {
                    request = reqBuild.build();
                }else if (method == RequestMethod.DELETE) {
                    request = reqBuild.delete(body).build();
                }
            }else {
                if (method == RequestMethod.GET) {
                    request = reqBuild.build();
                }else if (method == RequestMethod.DELETE) {
                    request = reqBuild.delete().build();
                }
            }
            // execute runs the interceptor chain on the calling thread, so the refresh call inside
            // ReFreshTokenInterceptor also runs here.
            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            // string() reads the whole body and closes it; the interceptors have already held it
            // in memory.
            return response.body().string();
        }
        else if(method == RequestMethod.POST || method == RequestMethod.PUT){
                Request request = null;
                // As in the async path, a "json" entry becomes the whole JSON body and the factory
                // headers are not added.
                if (paramMap != null && paramMap.containsKey("json")) {
                    String json = paramMap.get("json");
                    RequestBody body = RequestBody.create(json,JSON);
                    request = new Request.Builder().url(reqUrl).method(method.name(), body).build();
                }else {
                    // All entries become URL-encoded form fields; an empty or null map yields an
                    // empty form.
                    FormBody.Builder builder = new FormBody.Builder();
                    if (null != paramMap && paramMap.size() > 0) {
                        for (Map.Entry<String, String> mapValue : paramMap.entrySet()) {
                            String key = mapValue.getKey();
                            String useValue = mapValue.getValue();
                            builder.add(key, useValue);
                        }
                    }
                    RequestBody body = builder.build();

                    Request.Builder reqBuild = new Request.Builder();
                    Map<String, String> requestHeaders = HttpServiceFactory.getInstance().getRequestHeaders();
                    if (null != requestHeaders && requestHeaders.size() > 0) {
                        for (Map.Entry<String, String> mapValue : requestHeaders.entrySet()) {
                            String key = mapValue.getKey();
                            String useValue = mapValue.getValue();
                            reqBuild.addHeader(key, useValue);
                        }
                    }
                    if (method == RequestMethod.POST) {
                        System.out.println("intto post--:");
                        request = reqBuild.url(reqUrl).post(body).build();
                    }
                    if (method == RequestMethod.PUT){
                        System.out.println("intto PUT--:");
                        request = reqBuild.url(reqUrl).put(body).build();
                    }
                }
            // Same blocking call as above; a non-2xx status is turned into an IOException that
            // names the response.
            Response response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();
            }
        // Reached only for methods other than GET, DELETE, POST and PUT.
        return null;
    }

    /**
     * Runs through xUtils, not the OkHttp client above, so none of its interceptors apply. The
     * current token is added here by hand, and an expired token is not refreshed.
     */
    @Override
    public void downLoadFile(String url, File localFile, final IHttpLoadFile loadFile) {
        RequestParams params = new RequestParams(url);
        String token = QuecCommonManager.getInstance().getToken();
        params.addHeader("Authorization", token);//令牌
        Map<String,String> requestHeaders = HttpServiceFactory.getInstance().getRequestHeaders();
        if (null != requestHeaders && requestHeaders.size() > 0) {
            for (Map.Entry<String, String> mapValue : requestHeaders.entrySet()) {
                String key = mapValue.getKey();
                String useValue = mapValue.getValue();
                params.addHeader(key, useValue);
            }
        }
        // xUtils writes the download to this absolute path and hands the resulting File to
        // onSuccess.
        params.setSaveFilePath(localFile.getAbsolutePath());
        // Each xUtils event is forwarded to IHttpLoadFile; onWaiting only keeps the base
        // behaviour, and the isDownloading flag is dropped from progress.
        x.http().get(params, new DownLoadCallBack() {
            @Override
            public void onWaiting() {//等待,在onStarted之前
                super.onWaiting();
            }

            @Override
            public void onStarted() {//任务开始执行时的调用，在主线程执行
                loadFile.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
//                方法在下载过程中反复调用，显示进度
                loadFile.onLoading(total, current);
            }

            @Override
            public void onSuccess(File result) {//成功
                loadFile.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadFile.onFail(ex);
                // The caller's onFail runs before the base class's error handling.
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {//完成
                loadFile.onFinished();
            }
        });
    }

    /**
     * Sends a multipart POST through xUtils, so the OkHttp interceptors don't apply. It carries
     * the stored token, the factory headers, every paramMap entry as a text part and the file
     * under the part name upName.
     */
    @Override
    public void upLoadFile(String url, String upName, File localFile, Map<String, String> paramMap,
                           final IHttpUpLoadFile iHttpUpLoadFile) {
        RequestParams params = new RequestParams(url);
        String token = QuecCommonManager.getInstance().getToken();
        params.addHeader("Authorization", token);//令牌
        Map<String,String> requestHeaders = HttpServiceFactory.getInstance().getRequestHeaders();
        if (null != requestHeaders && requestHeaders.size() > 0) {
            for (Map.Entry<String, String> mapValue : requestHeaders.entrySet()) {
                String key = mapValue.getKey();
                String useValue = mapValue.getValue();
                params.addHeader(key, useValue);
            }
        }
        // Forces multipart even where xUtils would otherwise choose another encoding, so the file
        // and text fields travel together.
        params.setMultipart(true);//设置是否强制使用multipart表单方式提交数据,默认为false
        if (null != paramMap) {
            for (Map.Entry<String, String> mapValue : paramMap.entrySet()) {
                String key = mapValue.getKey();
                String useValue = mapValue.getValue();
                params.addBodyParameter(key, useValue);
            }
        }
        // A null content type leaves the choice of the file part's type to xUtils.
        params.addBodyParameter(upName, localFile, null);//文件上传一定要加上

        // Events are forwarded to IHttpUpLoadFile; onLoading passes only total and current bytes,
        // dropping the isDownloading flag.
        x.http().post(params, new UploadCallBack() {
            @Override
            public void onSuccess(String result) {
                iHttpUpLoadFile.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                iHttpUpLoadFile.onFail(ex);
            }

            @Override
            public void onStarted() {
                iHttpUpLoadFile.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                iHttpUpLoadFile.onLoading(total, current);
            }

            @Override
            public void onFinished() {
                iHttpUpLoadFile.onFinished();
            }
        });
    }
}
