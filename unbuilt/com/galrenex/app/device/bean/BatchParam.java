package com.galrenex.app.device.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The type Batch param.
 */
public class BatchParam implements Serializable {
    private String data;
    /**
     * Stays null until setDeviceList is called. The setter keeps the caller's list reference
     * rather than a copy, so later changes to that list show up here.
     */
    private List<BatchControlDevice> deviceList = null;
    /**
     * type, cacheTime, isCache and isCover are plain ints, so unset values read as 0 rather than
     * absent.
     */
    private int type;
    private int cacheTime;
    private int isCache;
    private int isCover;
    /**
     * The only field with a non-zero default: a caller that never sets a format gets 2.
     */
    private int dataFormat = 2;

    /**
     * Gets cache time.
     *
     * @return the cache time
     */
    public int getCacheTime() {
        return cacheTime;
    }

    /**
     * Sets cache time.
     *
     * @param cacheTime the cache time
     */
    public void setCacheTime(int cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * Gets is cache.
     *
     * @return the is cache
     */
    public int getIsCache() {
        return isCache;
    }

    /**
     * Sets is cache.
     *
     * @param isCache the is cache
     */
    public void setIsCache(int isCache) {
        this.isCache = isCache;
    }

    /**
     * Gets is cover.
     *
     * @return the is cover
     */
    public int getIsCover() {
        return isCover;
    }

    /**
     * Sets is cover.
     *
     * @param isCover the is cover
     */
    public void setIsCover(int isCover) {
        this.isCover = isCover;
    }

    /**
     * Gets data format.
     *
     * @return the data format
     */
    public int getDataFormat() {
        return dataFormat;
    }

    /**
     * Sets data format.
     *
     * @param dataFormat the data format
     */
    public void setDataFormat(int dataFormat) {
        this.dataFormat = dataFormat;
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public String getData() {
        return data;
    }

    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Gets device list.
     *
     * @return the device list
     */
    public List<BatchControlDevice> getDeviceList() {
        return deviceList;
    }

    /**
     * Sets device list.
     *
     * @param deviceList the device list
     */
    public void setDeviceList(List<BatchControlDevice> deviceList) {
        this.deviceList = deviceList;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(int type) {
        this.type = type;
    }


}
