package com.galrenex.app.device.websocket;

/**
 * The state of WsManager's socket.
 */
public enum WsStatus {
    CONNECTING, CONNECT_SUCCESS, CONNECT_FAIL
}
