/*
 * Static registry that maps an interface's class name to one shared implementation, so callers get
 * the logger with LogService.get(ILogService.class).
 */
package com.galrenex.app.quecnetwork.utils;

import com.galrenex.app.quecnetwork.logservice.ILogService;
import com.galrenex.app.quecnetwork.logservice.LogServiceImpl;

import java.util.HashMap;
import java.util.Map;

public class LogService {
    private static Map<String, Object> services = new HashMap<>();

    static {
        services.put(ILogService.class.getName(), new LogServiceImpl());
    }

    /**
     * The lookup is by class name: an interface that was never registered yields null, and the
     * unchecked cast does no type check here.
     */
    public static <T> T get(Class<T> clazz) {
        return (T) services.get(clazz.getName());
    }
}
