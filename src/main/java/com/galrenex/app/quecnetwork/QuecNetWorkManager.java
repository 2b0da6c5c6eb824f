/*
 * Provides one shared entry point that initialises the network control and the common manager with
 * the application object.
 */
package com.galrenex.app.quecnetwork;

import android.app.Application;

import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.quecnetwork.utils.QuecNetWorkControl;

public class QuecNetWorkManager {

    private QuecNetWorkManager() {
    }

    private static QuecNetWorkManager instance = null;

    /**
     * Creates the instance on first call; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static QuecNetWorkManager getInstance() {
        if (instance == null) {
            synchronized (QuecNetWorkManager.class) {
                if (instance == null) {
                    instance = new QuecNetWorkManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application){
        QuecNetWorkControl.getInstance().init(application);
        QuecCommonManager.getInstance().init(application);
    }

}
