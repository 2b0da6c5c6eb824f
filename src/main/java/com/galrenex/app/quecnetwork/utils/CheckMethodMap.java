package com.galrenex.app.quecnetwork.utils;

import org.xutils.http.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * Method names mapped to the xUtils HttpMethod that sends them.
 */
public class CheckMethodMap {
    private static final Map<String, HttpMethod> checkMap = new HashMap<>();

    static {
        for (HttpMethod method : HttpMethod.values()) {
            checkMap.put(method.name(), method);
        }
    }

    public static Map<String, HttpMethod> getCheckMap() {
        return checkMap;
    }
}
