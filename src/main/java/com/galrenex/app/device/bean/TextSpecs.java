/*
 * Holds the length limit of a TEXT entry as an unparsed string.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;

/**
 * Specs of a TEXT entry.
 */
public class TextSpecs implements Serializable {

    private String length;

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
