/*
 * Contract for starting file logging with a Context and for closing it again.
 */
package com.galrenex.app.quecnetwork.logservice;

import android.content.Context;

public interface ILogService {
    void startLog(Context context);
    void closeLog();
}
