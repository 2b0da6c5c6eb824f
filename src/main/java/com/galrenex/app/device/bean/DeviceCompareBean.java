/*
 * Holds, as a Serializable bean, the inputs for one attribute query: identifiers of a device and
 * of its gateway, an attribute code, a timestamp, a count type, a time granularity, a back count
 * and a compare flag. Every accessor is a plain getter or setter with no checks, so fields stay
 * null, 0 or false until set.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

public class DeviceCompareBean implements Serializable {

    private String pk;
    private String dk;
    private String attributeCode;
    /**
     * Kept as a String rather than a number, so callers pass the timestamp in whatever text form
     * they have already formatted.
     */
    private String currentTimestamp;
    private int countType;
    private String timeGranularity;
    private int backNum;
    private String gatewayPk;
    private String gatewayDk;
    /**
     * Exposed as isCompare() and setCompare(), the bean naming for booleans that drops the is
     * prefix from the setter.
     */
    private boolean isCompare;

    public String getAttributeCode() {
        return attributeCode;
    }

    public void setAttributeCode(String attributeCode) {
        this.attributeCode = attributeCode;
    }

    public int getBackNum() {
        return backNum;
    }

    public void setBackNum(int backNum) {
        this.backNum = backNum;
    }

    public int getCountType() {
        return countType;
    }

    public void setCountType(int countType) {
        this.countType = countType;
    }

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

    public String getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(String currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }

    public boolean isCompare() {
        return isCompare;
    }

    /**
     * Assigns without this because the parameter name compare differs from the field name
     * isCompare.
     */
    public void setCompare(boolean compare) {
        isCompare = compare;
    }

    public String getGatewayDk() {
        return gatewayDk;
    }

    public void setGatewayDk(String gatewayDk) {
        this.gatewayDk = gatewayDk;
    }

    public String getGatewayPk() {
        return gatewayPk;
    }

    public void setGatewayPk(String gatewayPk) {
        this.gatewayPk = gatewayPk;
    }

    public String getTimeGranularity() {
        return timeGranularity;
    }

    public void setTimeGranularity(String timeGranularity) {
        this.timeGranularity = timeGranularity;
    }
}
