/*
 * Mutable holder for one decoded TTLV frame, handed to IParseDataListener.onSuccess and read back
 * through plain getters.
 */
package com.galrenex.app.blesdk.ttlv;

import java.util.Map;

/**
 * A decoded frame: its packet id, cmd and values by TTLV id.
 */
public class ParseResultData {
    private int packetID;
    private int cmd;
    /**
     * Keyed by each value's TTLV id; RunExample iterates it and prints getValue of each entry.
     * Null until setValueMap is called.
     */
    private Map<Integer, ReceiveTTLVData> valueMap;

    public int getPacketID() {
        return packetID;
    }

    public void setPacketID(int packetID) {
        this.packetID = packetID;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public Map<Integer, ReceiveTTLVData> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<Integer, ReceiveTTLVData> valueMap) {
        this.valueMap = valueMap;
    }
}
