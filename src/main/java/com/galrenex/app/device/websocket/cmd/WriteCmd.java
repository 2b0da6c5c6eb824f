package com.galrenex.app.device.websocket.cmd;

/**
 * The data of a send cmd: its type (WRITE-ATTR), the device, and kv, the values as JSON text.
 */
public class WriteCmd {
    private String type;
    private String deviceKey;
    private String productKey;
    private String kv;

    public void setType(String type) {
        this.type = type;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setKv(String kv) {
        this.kv = kv;
    }
}
