/*
 * Mutable bean for one cloud timer rule, identified by ruleId and tied to a device by productKey
 * and deviceKey. Every field is a String and stays null until it is set.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * A cloud timer, sent as JSON by addCornJob and setCronJob with productKey and deviceKey written as pk and dk.
 */
public class CloudTiming implements Serializable {

    private String ruleId;
    private String productKey;
    private String deviceKey;
    /**
     * Stored exactly as set; nothing here checks the format of type, dayOfWeek, time or action, or
     * whether they fit each other.
     */
    private String type;
    private String dayOfWeek;
    private String time;
    private String action;

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
