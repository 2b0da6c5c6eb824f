package com.galrenex.app.blesdk.ttlv;

/**
 * A decoded binary value and the payload offset after it.
 */
public class ParseBinaryData {
    private byte[] data;
    private int offset;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
