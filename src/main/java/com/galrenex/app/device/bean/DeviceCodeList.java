/*
 * Mutable holder for a paged property data query. It holds the device keys pk and dk, an attribute
 * code, a start and an end timestamp, page settings, and optional gateway keys.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * Query fields of getPropertyDataList; gatewayPk and gatewayDk are sent only when set.
 */
public class DeviceCodeList implements Serializable {

    private String pk;
    private String dk;
    private String attributeCode;
    private String startTimestamp;
    private String endTimestamp;
    /**
     * page and pageSize read 0 when never set. Unlike the String fields, they can never be null.
     */
    private int page;
    private int pageSize;
    /**
     * Left null, these two stay out of the query. Setting only one of them sends only that one.
     */
    private String gatewayPk;
    private String gatewayDk;

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }

    public String getDk() {
        return dk;
    }

    public void setDk(String dk) {
        this.dk = dk;
    }

    public String getAttributeCode() {
        return attributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public String getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(String startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public String getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(String endTimestamp) {
        this.endTimestamp = endTimestamp;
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

    public String getGatewayPk() {
        return gatewayPk;
    }

    public void setGatewayPk(String gatewayPk) {
        this.gatewayPk = gatewayPk;
    }

    public String getGatewayDk() {
        return gatewayDk;
    }

    public void setGatewayDk(String gatewayDk) {
        this.gatewayDk = gatewayDk;
    }
}
