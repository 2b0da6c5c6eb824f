/*
 * Serializable holder for an ARRAY of STRUCT entry: its size, its dataType, and the member entries
 * that make up each struct element.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Specs of an ARRAY of STRUCT entry, with the struct members.
 */
public class ArrayStructSpecs implements Serializable {

    private String size;
    private String dataType;
    /**
     * Each member is itself a ModelBasic, so a member's own specs can nest further in the same
     * way.
     */
    private List<ModelBasic> specs;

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

    public List<ModelBasic> getSpecs() {
        return specs;
    }

    public void setSpecs(List<ModelBasic> specs) {
        this.specs = specs;
    }
}
