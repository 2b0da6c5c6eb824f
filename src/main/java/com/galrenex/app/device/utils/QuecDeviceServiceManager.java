/*
 * Holds a lazily created, process-wide manager that keeps the Application. In init it registers a
 * foreground listener and initializes the module preferences. Returning to the foreground triggers
 * a WebSocket reconnect through WsManager, while going to the background does nothing.
 */
package com.galrenex.app.device.utils;

import android.app.Application;

import com.galrenex.app.device.websocket.WsManager;

public class QuecDeviceServiceManager {

    private Application application;
    private volatile static QuecDeviceServiceManager instance = null;

    private QuecDeviceServiceManager() {
    }

    /**
     * Gets QuecDeviceServiceManager singleton.
     */
    public static QuecDeviceServiceManager getInstance() {
        // This is double-checked locking; the volatile field keeps other threads from seeing a
        // partly constructed instance.
        if (instance == null) {
            synchronized (QuecDeviceServiceManager.class) {
                if (instance == null) {
                    instance = new QuecDeviceServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * This method must be executed during app initialization in the application class.
     */
    public void init(Application application) {
        // getApplication returns null until init has run.
        this.application = application;


        ForegroundCallbacks.init(application).addListener(new ForegroundCallbacks.Listener() {

            @Override
            public void onBecameForeground() {
                WsManager.getInstance().reconnect();
            }

            @Override
            public void onBecameBackground() {
            }
        });

        DeviceModulePreferences.init(application);
    }

    public Application getApplication() {
        return application;
    }
}
