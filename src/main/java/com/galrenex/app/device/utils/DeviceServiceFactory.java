/*
 * Maps service interface names to implementation class names in a static table and builds
 * implementations by reflection on demand. The single factory instance is created in the static
 * initializer, after the table is filled.
 */
package com.galrenex.app.device.utils;

import com.galrenex.app.device.constant.DeviceConstant;
import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.deviceservice.IWebSocketService;

import java.util.HashMap;
import java.util.Map;

public class DeviceServiceFactory {
    private static Map<String, String> services;
    private static DeviceServiceFactory instance;
    static {
        services = new HashMap<>();
        // The first entry names its class with a literal and the second with a constant; neither
        // class is loaded until getService asks for it.
        services.put(IDevService.class.getName(), "com.galrenex.app.device.deviceservice.IDevServiceImpl");
        services.put(IWebSocketService.class.getName(), DeviceConstant.WEBSOCKET_SERVICE_IMPL);
        instance = new DeviceServiceFactory();
    }

    private DeviceServiceFactory() {
    }

    public static DeviceServiceFactory getInstance() {
        return instance;
    }

    public <T> T getService(Class<T> interfaceClass) {
        try {
            String implClassName = services.get(interfaceClass.getName());
            // Each call builds a new instance through the no-arg constructor, with no caching. An
            // interface missing from the table, or a class that fails to load or instantiate, ends
            // as a RuntimeException wrapping the cause.
            return (T) Class.forName(implClassName).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
