/*
 * Mutable holder for the editable fields of a device group, identified by dgid. Every field is a
 * String, so an unset field is null. Under the sending rule, null is what keeps an optional field
 * out of the update, while name and dgid go out even when null.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * Fields of updateDeviceGroup; name and dgid are always sent, the rest only when set.
 */
public class UpdateGroup implements Serializable {

    private String name;
    /**
     * dgid selects the group to change, so set it before the update, since it is sent on every
     * call.
     */
    private String dgid;
    private String address;
    /**
     * One String, not a list; any joining of several numbers is up to the caller.
     */
    private String contactPhoneList;
    /**
     * coordinate and coordinateSystem are separate strings; nothing here ties one to the other.
     */
    private String coordinate;
    private String coordinateSystem;
    private String description;
    /**
     * Holds whatever text the caller supplies and is not parsed here.
     */
    private String extend;
    private String manager;
    private String managerType;
    /**
     * Stored as text; nothing here checks that it names an existing group or differs from dgid.
     */
    private String parentId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDgid() {
        return dgid;
    }

    public void setDgid(String dgid) {
        this.dgid = dgid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactPhoneList() {
        return contactPhoneList;
    }

    public void setContactPhoneList(String contactPhoneList) {
        this.contactPhoneList = contactPhoneList;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setCoordinateSystem(String coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public String getManagerType() {
        return managerType;
    }

    public void setManagerType(String managerType) {
        this.managerType = managerType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
