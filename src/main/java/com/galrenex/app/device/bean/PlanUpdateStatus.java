/*
 * Write-only bean for an upgrade status report. It carries the product and device keys, a
 * component number, an int status and a signature, all set by the caller. With no getters, they
 * can be read back only by reflection.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * The signed JSON body of reportUpgradeStatus.
 */
public class PlanUpdateStatus implements Serializable {

    private String productKey;
    private String deviceKey;
    private String componentNo;
    /**
     * A primitive int, so a status never set reads 0.
     */
    private int reportStatus;
    private String signature;

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setComponentNo(String componentNo) {
        this.componentNo = componentNo;
    }

    public void setReportStatus(int reportStatus) {
        this.reportStatus = reportStatus;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
