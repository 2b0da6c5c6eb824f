package com.galrenex.app.blesdk.ttlv;

/**
 * One payload entry for EncodeTools: a TTLV value (type 0 false, 1 true, 2 a Long or Double,
 * 3 a byte[], 4 an ArrayList of TTLVData); with ttlv set to false, only the id is written.
 */
public class TTLVData {
    public short id;
    public short type;
    public boolean ttlv;
    private Object data;

    public TTLVData(short id, short type, Object data) {
        this.id = id;
        this.type = type;
        this.data = data;
        this.ttlv = true;
    }

    public Object getData() {
        return data;
    }
}
