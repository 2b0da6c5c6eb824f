/*
 * Mutable holder for the filters of a paged timer list query: a device's productKey and deviceKey,
 * plus page and pageSize.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * Query fields of getCronJobList; flat, since they are read as a string map.
 */
public class CloudTimingList implements Serializable {

    private String productKey;
    private String deviceKey;
    /**
     * Primitive ints read 0 when never set, while the String fields stay null.
     */
    private int page;
    private int pageSize;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
