/*
 * Starts a CloudStandIn before any SDK manager exists, copies its base URL and WebSocket URL into
 * GlobalConfig, and only then initialises the network, device and Bluetooth managers with this
 * Application. This order means each manager that reads those URLs while initialising sees the new
 * values.
 */
package com.galrenex.example;

import android.app.Application;

import com.galrenex.app.blesdk.utils.QuecBleServiceManager;
import com.galrenex.app.common.tools.utils.GlobalConfig;
import com.galrenex.app.device.utils.QuecDeviceServiceManager;
import com.galrenex.app.quecnetwork.QuecNetWorkManager;
import com.galrenex.cloud.CloudStandIn;

import java.io.IOException;

/**
 * The example app: points the SDK at the cloud stand-in, then starts its three parts.
 */
public class ExampleApplication extends Application {
    /**
     * Static and package-visible so RunExample can stop the same instance after its steps.
     */
    static final CloudStandIn cloud = new CloudStandIn();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            cloud.start();
        } catch (IOException e) {
            // Rethrown unchecked because onCreate cannot declare IOException, so app creation
            // itself fails.
            throw new IllegalStateException(e);
        }
        GlobalConfig.BASE_BASE_URL = cloud.getBaseUrl();
        GlobalConfig.WEB_SOCKET = cloud.getWebSocketUrl();
        QuecNetWorkManager.getInstance().init(this);
        QuecDeviceServiceManager.getInstance().init(this);
        QuecBleServiceManager.getInstance().init(this);
    }
}
