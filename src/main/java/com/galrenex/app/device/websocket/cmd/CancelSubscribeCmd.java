/*
 * Holds the device key and product key of one device to unsubscribe, with setters only and no
 * getters.
 */
package com.galrenex.app.device.websocket.cmd;

/**
 * One device of an unsubscribe cmd.
 */
public class CancelSubscribeCmd {
    private String deviceKey;
    private String productKey;

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
