package com.galrenex.app.blesdk.ttlv;

/**
 * A double as its digits and the count of decimal places: 1.25 is 125 with count 2.
 */
public class DoubleNeedValue {
    private long value;
    private int count;

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
