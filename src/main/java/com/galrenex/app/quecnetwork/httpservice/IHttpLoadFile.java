/*
 * Reports a file download's lifecycle: start, progress as total and current counts, the file or
 * error, and finish.
 */
package com.galrenex.app.quecnetwork.httpservice;

import java.io.File;

public interface IHttpLoadFile {

    void onSuccess(File file);

    void onFail(Throwable exception);

    void onStart();

    void onLoading(long total, long current);

    void onFinished();

}
