package com.galrenex.app.quecnetwork.httpservice;

import org.xutils.common.Callback;

/**
 * xUtils progress callback for an upload, whose result is the server's reply text;
 * HttpServiceManagerImpl overrides what it forwards.
 */
public class UploadCallBack implements Callback.ProgressCallback<String> {
    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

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
}
