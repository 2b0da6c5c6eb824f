/*
 * Carries the settings for one batch request: a type, a data string, a device list and four
 * integer options. The options start at fixed values (cacheTime 86400, isCache, isCover and
 * dataFormat 2), so a caller only sets the ones it wants to change.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;
import java.util.List;

public class BatchParam implements Serializable {
    private int type;
    private String data;
    /**
     * Stays null until setDeviceList is called, so getDeviceList returns null on a fresh object.
     */
    private List<BatchControlDevice> deviceList = null;
    private int cacheTime = 86400;
    private int isCache = 2;
    private int isCover = 2;
    private int dataFormat = 2;

    public int getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    public int getIsCache() {
        return isCache;
    }

    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    public int getIsCover() {
        return isCover;
    }

    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }

    public int getDataFormat() {
        return dataFormat;
    }

    public void setDataFormat(int dataFormat) {
        this.dataFormat = dataFormat;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Returns the stored list reference itself, so changes through it show up in this object.
     */
    public List<BatchControlDevice> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<BatchControlDevice> deviceList) {
        this.deviceList = deviceList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
