package com.galrenex.app.quecnetwork.http.interceptor;

import android.text.TextUtils;

import com.galrenex.app.common.tools.utils.QuecCommonManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the stored token as the Authorization header, as RequestInterceptCallBack does for xUtils;
 * with no token stored the request goes out unchanged.
 */
public class TokenInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = QuecCommonManager.getInstance().getToken();
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("Authorization", token).build();
        }
        return chain.proceed(request);
    }
}
