/*
 * queryUserInfo hands a parameterless GET to the HttpServiceManager from HttpServiceFactory and
 * returns at once, with the reply arriving on the callback. refreshToken instead blocks its caller
 * and returns the raw reply body.
 */
package com.galrenex.app.quecnetwork.httpservice;

import com.galrenex.app.quecnetwork.constant.HttpUrl;
import com.galrenex.app.quecnetwork.http.RequestMethod;
import com.galrenex.app.quecnetwork.utils.HttpServiceFactory;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The two user calls the network layer makes for itself. refreshToken runs on a client of its own,
 * so the refresh call never passes through ReFreshTokenInterceptor again.
 */
public class IHttpNetServiceImpl implements IHttpNetService {

    /**
     * Built once per class load and shared by every refresh. Only a 20-second limit on the whole
     * call is set, and no interceptor is added.
     */
    private static final OkHttpClient refreshClient = new OkHttpClient.Builder()
            .callTimeout(20, TimeUnit.SECONDS)
            .build();

    @Override
    public void queryUserInfo(IHttpCallBack iHttpCallBack) {
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class)
                .request(HttpUrl.queryUserInfo, RequestMethod.GET, null, iHttpCallBack);
    }

    /**
     * Must not run on the main thread, since execute blocks. A non-2xx status becomes an
     * IOException that carries the response's description, and network errors propagate as thrown.
     */
    @Override
    public String refreshToken(String refreshToken) throws Throwable {
        Request request = new Request.Builder()
                .url(HttpUrl.refreshToken)
                .post(new FormBody.Builder().add("refreshToken", refreshToken).build())
                .build();
        // try-with-resources closes the response, releasing its connection, on both the return and
        // the throw paths.
        try (Response response = refreshClient.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }
            // Returns the body text unparsed; reading the tokens out of it is left to the caller.
            return response.body().string();
        }
    }
}
