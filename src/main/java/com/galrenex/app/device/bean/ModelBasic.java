/*
 * Mutable, Serializable node of a thing model. It holds the id, code, name and dataType of one
 * entry, with sort, type, subType and desc, and a specs list whose element class depends on
 * dataType.
 */
package com.galrenex.app.device.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One thing-model entry; specs holds the spec beans of its dataType, or ModelBasic members for a STRUCT.
 */
public class ModelBasic implements Serializable {

    /**
     * A primitive int, so an entry built without setId reads 0.
     */
    private int id;
    private String name;
    private String code;
    private String dataType;
    private int sort;
    private String subType;
    private String type;
    private String desc;
    /**
     * Typed List<?> because its elements differ by dataType. They are NumSpecs for INT, FLOAT or
     * DOUBLE, BooleanSpecs for BOOL or ENUM, TextSpecs for TEXT, ArraySpecs or ArrayStructSpecs
     * for ARRAY, and ModelBasic for STRUCT. Callers must check dataType before casting.
     */
    private List<?> specs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<?> getSpecs() {
        return specs;
    }

    public void setSpecs(List<?> specs) {
        this.specs = specs;
    }
}
