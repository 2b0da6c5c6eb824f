/*
 * Write-only bean: it has setters but no getters, so its four fields can be read only by
 * reflection, as a field-based JSON serialiser does.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * The signed JSON body of queryFetchPlan.
 */
public class FetchPlan implements Serializable {

    private String productKey;
    private String deviceKey;
    /**
     * The caller fills signType and signature; nothing here computes or checks them.
     */
    private String signType;
    private String signature;

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
