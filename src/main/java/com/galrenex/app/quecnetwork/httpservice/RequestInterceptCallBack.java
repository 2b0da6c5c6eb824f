/*
 * Acts as an xUtils interceptor and tracker at the same time. beforeRequest and onRequestCreated
 * both add the Authorization header, while afterRequest and onSuccess print response details. The
 * token is read from the QuecCommonManager singleton on every call, so a changed token applies to
 * the next request without recreating this object. The plain CommonCallback methods and the
 * remaining tracker hooks are empty.
 */
package com.galrenex.app.quecnetwork.httpservice;

import android.text.TextUtils;

import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.quecnetwork.BuildConfig;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.app.RequestInterceptListener;
import org.xutils.http.app.RequestTracker;
import org.xutils.http.request.UriRequest;

/**
 * Attaches the stored token as the Authorization header and prints request and response details to
 * standard output; bodies and results only in debug builds.
 */
public class RequestInterceptCallBack implements Callback.CommonCallback<String>, RequestInterceptListener, RequestTracker {
    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {


    }

    @Override
    public void beforeRequest(UriRequest request) throws Throwable {
        // TextUtils.isEmpty treats null and the empty string alike, so when no token is stored the
        // request goes out without an Authorization header.
        String token = QuecCommonManager.getInstance().getToken();
        if(!TextUtils.isEmpty(token)){
            RequestParams params = request.getParams();
            // The stored token is used unchanged as the header value; no scheme prefix is added
            // here.
            params.addHeader("Authorization",token);
        }
    }

    @Override
    public void afterRequest(UriRequest request) throws Throwable {
        RequestParams params = request.getParams();
        // A body can carry a password, so only debug builds print it.
        if (BuildConfig.DEBUG) {
            String content = params.getBodyContent();
            System.out.println("content body-msg-:"+content);
        }
        String responseMessage = request.getResponseMessage();
        // The response message and code are printed in every build type, unlike the body.
        System.out.println("afterRequest-msg-:"+responseMessage);
        int responseCode = request.getResponseCode();
        System.out.println("responseCode-msg-:"+responseCode);
    }

    @Override
    public void onWaiting(RequestParams params) {

    }

    @Override
    public void onStart(RequestParams params) {

    }

    @Override
    public void onRequestCreated(UriRequest request) {
        // Same token check as beforeRequest, run when the request object is first created.
        String token = QuecCommonManager.getInstance().getToken();
        if(!TextUtils.isEmpty(token)){
            RequestParams params = request.getParams();
            params.addHeader("Authorization",token);
        }
    }

    @Override
    public void onCache(UriRequest request, Object result) {

    }

    @Override
    public void onSuccess(UriRequest request, Object result) {
        // Any Exception thrown while reading request or response details is caught and its stack
        // trace printed, so it does not propagate out of this success callback.
        try {
            RequestParams params = request.getParams();
            // The body and the result can carry a password or tokens, so only debug builds print
            // them.
            if (BuildConfig.DEBUG) {
                String content = params.getBodyContent();
                System.out.println("content onSuccess-:"+content);
            }
            String responseMessage = request.getResponseMessage();
            System.out.println("afterRequest-onSuccess-:"+responseMessage);
            int responseCode = request.getResponseCode();
            System.out.println("responseCode-onSuccess-:"+responseCode);
            // The result is joined by string concatenation, so a null result prints as the text
            // null.
            if (BuildConfig.DEBUG) {
                System.out.println("Object result-:"+result);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCancelled(UriRequest request) {

    }

    @Override
    public void onError(UriRequest request, Throwable ex, boolean isCallbackError) {

    }

    @Override
    public void onFinished(UriRequest request) {

    }
}
