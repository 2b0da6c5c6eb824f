package com.galrenex.app.quecnetwork.http;

/**
 * One key and value pair of a request's query, body or headers, as ITrackCallBack hands them on.
 */
public class ResultValue {
    private String key;
    private Object value;

    public ResultValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
