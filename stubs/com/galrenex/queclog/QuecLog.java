/*
 * Replacement for the maker's log library, which no registry serves: only what the SDK calls.
 * init opens <logDir>/<namePrefix>.log for appending, i writes a line to it (nothing before init
 * or after closeLog), closeLog closes it.
 */
package com.galrenex.queclog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QuecLog {
    private static Writer writer;

    public static synchronized void init(QuecLogConfig config) {
        closeLog();
        File dir = new File(config.logDir);
        dir.mkdirs();
        try {
            writer = new FileWriter(new File(dir, config.namePrefix + ".log"), true);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void i(String tag, String msg) {
        if (writer == null) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try {
            writer.write(time + " I/" + tag + ": " + msg + "\n");
            writer.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void closeLog() {
        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        writer = null;
    }
}
