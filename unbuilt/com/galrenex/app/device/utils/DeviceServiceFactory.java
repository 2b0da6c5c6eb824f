/*
 * Keeps one shared IDevServiceImpl in a static map keyed by interface name, set up once when the
 * class loads, and hands it out through a single factory instance.
 */
package com.galrenex.app.device.utils;

import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.deviceservice.IDevServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class DeviceServiceFactory {

    private static Map<String, Object> services = new HashMap<>();
    private static DeviceServiceFactory instance;

    static {
        services.put(IDevService.class.getName(), new IDevServiceImpl());
        instance = new DeviceServiceFactory();
    }

    private DeviceServiceFactory() {
    }

    public static DeviceServiceFactory getInstance() {
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> interfaceClass) {
        T t = null;

        try {
            // Any other class yields null; a null interfaceClass throws NullPointerException,
            // which is rethrown wrapped in RuntimeException.
            t = (T) services.get(interfaceClass.getName());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return t;
    }

}
