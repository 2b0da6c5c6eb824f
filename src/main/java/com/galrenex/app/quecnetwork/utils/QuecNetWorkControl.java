package com.galrenex.app.quecnetwork.utils;

import android.app.Application;

import org.xutils.x;

/**
 * Readies xUtils, which the download and upload paths of HttpServiceManagerImpl run on.
 */
public class QuecNetWorkControl {
    private static final QuecNetWorkControl instance = new QuecNetWorkControl();

    private QuecNetWorkControl() {
    }

    public static QuecNetWorkControl getInstance() {
        return instance;
    }

    public void init(Application application) {
        x.Ext.init(application);
    }
}
