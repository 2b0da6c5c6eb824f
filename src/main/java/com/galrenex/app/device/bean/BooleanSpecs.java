package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * One value of a BOOL or ENUM entry and its name.
 */
public class BooleanSpecs implements Serializable {

    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
