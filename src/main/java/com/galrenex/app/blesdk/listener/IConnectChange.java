package com.galrenex.app.blesdk.listener;

/**
 * The name of each connection state the device reports, for example CONNECTED.
 */
public interface IConnectChange {
    void onChange(String state);
}
