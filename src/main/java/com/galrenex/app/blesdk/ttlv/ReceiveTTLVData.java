package com.galrenex.app.blesdk.ttlv;

/**
 * One decoded TTLV value: a Boolean, Long, Double, byte[] or List of ReceiveTTLVData by type.
 */
public class ReceiveTTLVData {
    private final int id;
    private final int type;
    private final Object value;

    public ReceiveTTLVData(int id, int type, Object value) {
        this.id = id;
        this.type = type;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
