package com.galrenex.app.blesdk.ttlv;

/**
 * One payload entry for EncodeTools: a TTLV value (type 0 false, 1 true, 2 a Long or Double,
 * 3 a byte[], 4 an ArrayList of TTLVData), or, with ttlv false, an id alone.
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

    public TTLVData(short id) {
        this.id = id;
    }

    public Object getData() {
        return data;
    }
}
