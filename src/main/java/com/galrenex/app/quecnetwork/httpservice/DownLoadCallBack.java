/*
 * Gives empty defaults for each xUtils progress event of a file download, so a subclass overrides
 * only what it needs. The one default with a body prints the error's stack trace.
 */
package com.galrenex.app.quecnetwork.httpservice;

import org.xutils.common.Callback;

import java.io.File;

/**
 * xUtils progress callback for a download; HttpServiceManagerImpl overrides what it forwards.
 */
public class DownLoadCallBack implements Callback.ProgressCallback<File> {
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
    public void onSuccess(File result) {
    }

    /**
     * A subclass that overrides onError without calling super loses this trace.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        ex.printStackTrace();
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
