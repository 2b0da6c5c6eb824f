/*
 * Holds the process-wide RxBleClient and Application used by the BLE layer. init must run first,
 * because until then both getters return null. It creates the client, turns on detailed
 * RxAndroidBle logging and installs a global RxJava error handler.
 */
package com.galrenex.app.blesdk.utils;

import android.app.Application;

import com.polidea.rxandroidble2.LogConstants;
import com.polidea.rxandroidble2.LogOptions;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.exceptions.BleException;

import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

public class QuecBleServiceManager
{
    private static QuecBleServiceManager instance = null;

    private QuecBleServiceManager() {}

    public static QuecBleServiceManager getInstance()
    {
        if (instance == null)
        {
            synchronized (QuecBleServiceManager.class)
            {
                if (instance == null)
                {
                    instance = new QuecBleServiceManager();
                }
            }
        }
        return instance;
    }

    private RxBleClient rxBleClient;
    private Application application;

    /**
     * 初始化 BLESDK
     *
     */
    public void init(Application application)
    {
        this.application = application;
        rxBleClient = RxBleClient.create(application);
        // Logs at INFO level with full MAC addresses, full UUIDs and attribute values. The options
        // are set through a static method, so they apply to every client in the process.
        RxBleClient.updateLogOptions(new LogOptions.Builder()
                .setLogLevel(LogConstants.INFO)
                .setMacAddressLogSetting(LogConstants.MAC_ADDRESS_FULL)
                .setUuidsLogSetting(LogConstants.UUIDS_FULL)
                .setShouldLogAttributeValues(true)
                .build()
        );

        // Replaces RxJava's error handler for the whole process. Any error other than an
        // undeliverable BLE exception is rethrown wrapped in a RuntimeException.
        RxJavaPlugins.setErrorHandler(throwable ->
        {
            if (throwable instanceof UndeliverableException && throwable.getCause() instanceof BleException)
            {
                // undeliverable BLE errors are ignored
                return;
            }
            throw new RuntimeException("Unexpected Throwable in RxJavaPlugins error handler", throwable);
        });
    }

    public RxBleClient getRxBleClient()
    {
        return rxBleClient;
    }

    public Application getApplication()
    {
        return application;
    }
}
