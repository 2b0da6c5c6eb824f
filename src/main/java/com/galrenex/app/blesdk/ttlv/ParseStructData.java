package com.galrenex.app.blesdk.ttlv;

import java.util.List;

/**
 * A decoded struct's members and the payload offset after it.
 */
public class ParseStructData {
    private List<ReceiveTTLVData> data;
    private int offset;

    public List<ReceiveTTLVData> getData() {
        return data;
    }

    public void setData(List<ReceiveTTLVData> data) {
        this.data = data;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
