package com.galrenex.app.device.constant;

/**
 * The type Device constant.
 */
public class DeviceConstant {
    /**
     * The constant Device_SERVICE_IMPL.
     */
    public static final String Device_SERVICE_IMPL = "com.galrenex.app.device.deviceservice.IDevServiceImpl";
    /**
     * The constant WEBSOCKET_SERVICE_IMPL.
     */
    public static final String WEBSOCKET_SERVICE_IMPL = "com.galrenex.app.device.deviceservice.IWebSocketServiceImpl";
    /**
     * The constant WEBSOCKET_LOGIN.
     */
    public static final String WEBSOCKET_LOGIN = "websocket_login";
}
