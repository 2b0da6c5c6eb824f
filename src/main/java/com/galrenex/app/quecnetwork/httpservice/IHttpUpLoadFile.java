/*
 * Reports a file upload's lifecycle: start, progress counts, the result text or error, and finish.
 */
package com.galrenex.app.quecnetwork.httpservice;

public interface IHttpUpLoadFile {

    void onSuccess(String result);

    void onFail(Throwable exception);

    void onStart();

    void onLoading(long total, long current);

    void onFinished();

}
