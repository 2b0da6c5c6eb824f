package com.galrenex.app.blesdk.ttlv;

/**
 * An encoded frame, and its key: the cmd in the high 16 bits, the packet id in the low 16.
 */
public class EncodeResult {
    private int cmdKey;
    private byte[] cmdData;

    public int getCmdKey() {
        return cmdKey;
    }

    public void setCmdKey(int cmdKey) {
        this.cmdKey = cmdKey;
    }

    public byte[] getCmdData() {
        return cmdData;
    }

    public void setCmdData(byte[] cmdData) {
        this.cmdData = cmdData;
    }
}
