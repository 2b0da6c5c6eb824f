/*
 * A test callback that keeps the latest success body or failure; done turns true once either has
 * arrived.
 */
package com.galrenex.app;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;

/** Keeps what an IHttpCallBack was given. */
public class Reply implements IHttpCallBack {
    /**
     * Volatile because the callback can run on another thread than the one polling done.
     */
    public volatile String body;
    public volatile Throwable error;

    @Override
    public void onSuccess(String response) {
        body = response;
    }

    @Override
    public void onFail(Throwable e) {
        error = e;
    }

    public boolean done() {
        return body != null || error != null;
    }
}
