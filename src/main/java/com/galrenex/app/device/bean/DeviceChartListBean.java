/*
 * Mutable holder for a property chart query. It names the device and the attribute, gives the time
 * range as timestamp strings, and carries optional gateway keys and two int settings.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * Query fields of getPropertyChartList; countType and timeGranularity are sent only above zero.
 */
public class DeviceChartListBean implements Serializable {

    private String pk;
    private String dk;
    private String attributeCode;
    /**
     * An int left at its default 0 is dropped from the query, and so is a negative one. For
     * example, setCountType(-1) behaves exactly like never setting it.
     */
    private int countType;
    private int timeGranularity;
    /**
     * Both timestamps are plain strings; nothing here parses them or checks that start comes
     * before end.
     */
    private String startTimestamp;
    private String endTimestamp;
    /**
     * gatewayPk and gatewayDk are independent fields; nothing here requires both or neither to be
     * set.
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

    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

    public int getTimeGranularity() {
        return timeGranularity;
    }

    public void setTimeGranularity(int timeGranularity) {
        this.timeGranularity = timeGranularity;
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
