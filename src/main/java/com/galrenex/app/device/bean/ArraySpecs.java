/*
 * Serializable holder for the size and element dataType of an ARRAY thing-model entry, both kept
 * as strings.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * Specs of an ARRAY entry of simple values.
 */
public class ArraySpecs implements Serializable {

    /**
     * Kept as text exactly as set; nothing here parses it or checks that it is positive.
     */
    private String size;
    private String dataType;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }
}
