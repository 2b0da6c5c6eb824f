package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * The type Batch control device.
 */
public class BatchControlDevice implements Serializable {

    private String productKey;
    private String deviceKey;
    /**
     * Gateway keys start as empty strings, so an instance built with the no-argument constructor
     * never returns null for them. productKey and deviceKey have no default and stay null until
     * set.
     */
    private String gatewayDeviceKey = "";
    private String gatewayProductKey = "";

    /**
     * Instantiates a new Batch control device.
     *
     * @param productKey        the product key
     * @param deviceKey         the device key
     * @param gatewayDeviceKey  the gateway device key
     * @param gatewayProductKey the gateway product key
     */
    public BatchControlDevice(String productKey, String deviceKey, String gatewayDeviceKey, String gatewayProductKey) {
        // Every argument is stored as given, so passing null for a gateway key replaces the
        // empty-string default with null.
        this.productKey = productKey;
        this.deviceKey = deviceKey;
        this.gatewayDeviceKey = gatewayDeviceKey;
        this.gatewayProductKey = gatewayProductKey;
    }

    /**
     * Instantiates a new Batch control device.
     */
    public BatchControlDevice() {

    }

    /**
     * Gets device key.
     *
     * @return the device key
     */
    public String getDeviceKey() {
        return deviceKey;
    }

    /**
     * Sets device key.
     *
     * @param deviceKey the device key
     */
    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    /**
     * Gets gateway device key.
     *
     * @return the gateway device key
     */
    public String getGatewayDeviceKey() {
        return gatewayDeviceKey;
    }

    /**
     * Sets gateway device key.
     *
     * @param gatewayDeviceKey the gateway device key
     */
    public void setGatewayDeviceKey(String gatewayDeviceKey) {
        this.gatewayDeviceKey = gatewayDeviceKey;
    }

    /**
     * Gets gateway product key.
     *
     * @return the gateway product key
     */
    public String getGatewayProductKey() {
        return gatewayProductKey;
    }

    /**
     * Sets gateway product key.
     *
     * @param gatewayProductKey the gateway product key
     */
    public void setGatewayProductKey(String gatewayProductKey) {
        this.gatewayProductKey = gatewayProductKey;
    }

    /**
     * Gets product key.
     *
     * @return the product key
     */
    public String getProductKey() {
        return productKey;
    }

    /**
     * Sets product key.
     *
     * @param productKey the product key
     */
    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }
}
