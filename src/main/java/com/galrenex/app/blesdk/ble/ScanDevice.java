package com.galrenex.app.blesdk.ble;

/**
 * A device that a scan reported: its advertised name and its address.
 */
public class ScanDevice {
    private final String name;
    private final String mac;

    public ScanDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
