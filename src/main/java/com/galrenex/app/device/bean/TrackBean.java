/*
 * Mutable holder for a location history query. It holds the device keys pk and dk, a time range as
 * timestamp strings, and optional locate types and gateway keys.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * Query fields of getLocationHistory; locateTypes and the gateway keys are sent only when set.
 */
public class TrackBean implements Serializable {

    private String pk;
    private String dk;
    /**
     * A single string; nothing here splits it or checks what it contains.
     */
    private String locateTypes;
    /**
     * Both timestamps are kept as text; nothing here parses them or checks their order.
     */
    private String startTimestamp;
    private String endTimestamp;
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

    public String getLocateTypes() {
        return locateTypes;
    }

    public void setLocateTypes(String locateTypes) {
        this.locateTypes = locateTypes;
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
