package com.galrenex.app.device.websocket.cmd;

import java.util.List;

/**
 * One device of a subscribe cmd, with the message types to receive.
 */
public class SubscribeCmd {
    private String deviceKey;
    private String productKey;
    private List<String> messageType;

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setMessageType(List<String> messageType) {
        this.messageType = messageType;
    }
}
