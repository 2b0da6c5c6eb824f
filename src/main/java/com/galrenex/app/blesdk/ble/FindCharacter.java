package com.galrenex.app.blesdk.ble;

/**
 * A discovered characteristic: its properties as text ("Read Write Notify") and its uuid.
 */
public class FindCharacter {
    private final String properties;
    private final String uuid;

    public FindCharacter(String properties, String uuid) {
        this.properties = properties;
        this.uuid = uuid;
    }

    public String getProperties() {
        return properties;
    }

    public String getUuid() {
        return uuid;
    }
}
