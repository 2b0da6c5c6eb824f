/*
 * Reads the JSON code of each response and, for 5032 or 5106, refreshes the access token through
 * the network service and retries the original request once with the new Authorization header. The
 * response body is read into a string up front, so every return path builds a fresh body from that
 * string. Refresh runs under a class-wide lock, and a refresh answer of 5032 posts a TokenInvalid
 * event instead of retrying.
 */
package com.galrenex.app.quecnetwork.http.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.quecnetwork.bean.LoginSuccess;
import com.galrenex.app.quecnetwork.bean.TokenInvalid;
import com.galrenex.app.quecnetwork.httpservice.IHttpNetService;
import com.galrenex.app.quecnetwork.utils.HttpServiceFactory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class ReFreshTokenInterceptor implements Interceptor {

    /*
    Response codes 5032 and 5106 trigger a token refresh */
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        // Reading the body consumes it, so the string is kept and re-wrapped into a new body on
        // every return path; without that, callers would get a body that has already been read.
        String responseString = response.body().string();
        MediaType contentType = response.body().contentType();

        int isTokenExpired = isTokenExpired(responseString);
        if (isTokenExpired == 1) {
            return handleRefreshToken(chain, response, responseString, contentType);
        }
        return response.newBuilder()
                .body(ResponseBody.create(responseString, contentType))
                .build();
    }

    /**
     * Static and synchronized, so concurrent expired responses refresh one at a time. On refresh
     * code 200 with a non-empty access token, it saves both new tokens and replays the request;
     * any other outcome, an empty stored refresh token, or any thrown error falls back to a copy
     * of the original response.
     */
    public static synchronized Response handleRefreshToken(Chain chain, Response response, String responseString, MediaType contentType) {
        try {
            String refreshToken = QuecCommonManager.getInstance().getRefreshToken();
            Log.e("threadName:", Thread.currentThread().getId() + "");
            if (!TextUtils.isEmpty(refreshToken)) {
                String refreshResult = HttpServiceFactory.getInstance().getService(IHttpNetService.class).refreshToken(refreshToken);
                Log.e("refreshResult", System.currentTimeMillis() + "");
                Gson gson = new Gson();
                LoginSuccess loginSuccess = gson.fromJson(refreshResult, LoginSuccess.class);
                if (loginSuccess.getCode() == 200) {
                    if (!TextUtils.isEmpty(loginSuccess.getData().getAccessToken().getToken())) {
                        String accessToken = loginSuccess.getData().getAccessToken().getToken();
                        String refreshToken2 = loginSuccess.getData().getRefreshToken().getToken();
                        QuecCommonManager.getInstance().saveToken(accessToken);
                        QuecCommonManager.getInstance().saveRefreshToken(refreshToken2);

                        Request newRequest = chain.request()
                                .newBuilder()
                                .header("Authorization", accessToken)
                                .build();
                        return chain.proceed(newRequest);
                    }
                } else if (loginSuccess.getCode() == 5032) {
                    EventBus.getDefault().post(new TokenInvalid());
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return response.newBuilder()
                .body(ResponseBody.create(responseString, contentType))
                .build();
    }

    /**
     * Example: a body of {"code":5106} gives 1, while a plain-text body throws JSONException,
     * leaves code at 0 and gives 0.
     */
    private int isTokenExpired(String response) {
        int code = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            code = jsonObject.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (code == 5032) {
            return 1;
        } else if (code == 5106) {
            return 1;
        }
        return 0;
    }


}
