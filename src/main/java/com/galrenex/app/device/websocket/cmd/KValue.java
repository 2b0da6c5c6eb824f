package com.galrenex.app.device.websocket.cmd;

/**
 * One thing-model value to write: its id, name, dataType and value (a list of KValue for an ARRAY
 * or STRUCT).
 */
public class KValue {
    private int id;
    private String name;
    private String type;
    private Object value;

    public KValue() {
    }

    public KValue(int id, String name, String type, Object value) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.value = value;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
