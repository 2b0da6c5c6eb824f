package com.galrenex.app.device.param;

import java.io.Serializable;

/**
 * One device of the JSON list that addDeviceToGroup and deleteDeviceToGroup send.
 */
public class AddDeviceParam implements Serializable {

    private String dk;
    private String pk;

    public String getDk() {
        return dk;
    }

    public void setDk(String dk) {
        this.dk = dk;
    }

    public String getPk() {
        return pk;
    }

    public void setPk(String pk) {
        this.pk = pk;
    }
}
