/*
 * Reads the JSON "code" of every response to spot an expired token (5032 or 5106). On a match it
 * fetches new tokens through the refresh-token service and saves them at once. It then
 * replays the original request with the new Authorization header and returns that response
 * instead. If no refresh token is stored, or the refresh reply itself carries 5032, it posts a
 * TokenInvalid event on EventBus. Every other path returns the original response, rebuilt from the
 * body text already read.
 */
package com.galrenex.app.quecnetwork.http.interceptor;

import android.text.TextUtils;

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
    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request = chain.request();
        // string() consumes the body, so the original response can't be read again; the return at
        // the end builds a new body from this text and the saved media type.
        Response response = chain.proceed(request);
        String body = response.body().string();
        MediaType type = response.body().contentType();
        int result = isTokenExpired(body);//先根据服务器的返回值,判断token是否过期
        if (result == 1) {
            // One refresh at a time: a request that waited here while another one refreshed is
            // replayed with the token saved by that refresh, so a used refresh token is not sent
            // again.
            synchronized (ReFreshTokenInterceptor.class) {
                try {
                    String currentToken = QuecCommonManager.getInstance().getToken();
                    if (!TextUtils.isEmpty(currentToken) && !currentToken.equals(request.header("Authorization"))) {
                        return chain.proceed(request.newBuilder().header("Authorization", currentToken).build());
                    }
                    //同步请求方式，获取最新的Token
                    String refreshTokenStr = QuecCommonManager.getInstance().getRefreshToken();
                    // An empty stored refresh token means no refresh can be tried; TokenInvalid
                    // listeners are told and the original expired response falls through to the end.
                    if (TextUtils.isEmpty(refreshTokenStr)) {
                        EventBus.getDefault().post(new TokenInvalid());
                    } else {
                        String loginSuccessStr = HttpServiceFactory
                                .getInstance()
                                .getService(IHttpNetService.class)
                                .refreshToken(refreshTokenStr);
                        // The raw JSON reply is parsed into LoginSuccess; a null reply or missing
                        // nested objects throws and is caught below.
                        LoginSuccess loginSuccess = new Gson().fromJson(loginSuccessStr, LoginSuccess.class);
                        // A 200 with an empty access token, or any code other than 200 and 5032,
                        // returns nothing here and leaves the original response to be returned.
                        if (loginSuccess.getCode() == 200) {
                            if (!TextUtils.isEmpty(loginSuccess.getData().getAccessToken().getToken())) {
                                String token = loginSuccess.getData().getAccessToken().getToken();
                                String newRefreshToken = loginSuccess.getData().getRefreshToken().getToken();
                                //保存token值
                                QuecCommonManager.getInstance().saveToken(token);
                                QuecCommonManager.getInstance().saveRefreshToken(newRefreshToken);
                                //使用新的Token，创建新的请求
                                Request newReq = chain.request().newBuilder().header("Authorization", token).build();
                                //重新请求
                                return chain.proceed(newReq);
                            }
                        } else if (loginSuccess.getCode() == 5032) {
                            EventBus.getDefault().post(new TokenInvalid());
                        }
                    }
                } catch (Throwable throwable) {
                    // Refresh or parse failures are only printed; the original response is then
                    // returned as if no refresh had been tried.
                    throwable.printStackTrace();
                }
            }
        }
        //因为最后一步，响应流已经被读过一次了，所以需要重新构建一个Response对象返回，否则会报错。
        return response.newBuilder()
                .body(ResponseBody.create(body, type))
                .build();
    }
    /**
     * 通过拦截住的请求与返回结果的预结果进行JSON解析，判断token是否失效
     */
    private int isTokenExpired(String response) {
        // Starts at 0 so a body that isn't JSON or has no integer "code" counts as not expired:
        // {"code":5106} gives 1, {"code":200} gives 0.
        int code = 0;
        try {
            //将ResponseBody转化成JSONObject
            JSONObject jsonObject = new JSONObject(response);
            //获取错误码
            code = jsonObject.getInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (code == 5032) {
            //根据Json的code的判断token是否过期
            return 1;//表示过期
        }
        if (code == 5106) {
            //根据Json的code的判断token是否过期
            return 1;//表示过期
        }
        return 0;
    }
}
