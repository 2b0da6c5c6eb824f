/*
 * Sets up QuecLog to write log files inside the app's external files directory, and shuts it down
 * again through QuecLog.closeLog.
 */
package com.galrenex.app.quecnetwork.logservice;

import android.content.Context;

import com.galrenex.queclog.QuecLog;
import com.galrenex.queclog.QuecLogConfig;

public class LogServiceImpl implements ILogService {

    @Override
    public void startLog(Context context) {
        // Log files are written to a log subfolder of the app-specific external files directory.
        String logdir = context.getExternalFilesDir("").getAbsolutePath() + "/log";

        QuecLogConfig quecLogConfig = new QuecLogConfig.Builder()
                .setMode(0)
                .setLevel(2)
                .setCompressLevel(0)
                .setCompressMode(0)
                .setLogDir(logdir)
                .setNamePrefix("quec_log_output")
                .setCacheDir("")
                .setCacheDays(0)
                .setConsoleLogOpen(false)
                .build();
        // The configuration is built once and handed to QuecLog.init; the numeric mode, level and
        // compression values pass through unchanged.
        QuecLog.init(quecLogConfig);
    }

    @Override
    public void closeLog() {
        QuecLog.closeLog();
    }
}
