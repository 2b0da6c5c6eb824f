package com.galrenex.app.device.utils;

import java.util.Map;

public class ReplaceUtils {


    /**
     * 把productKey 和 deviceKey 缩写
     */
    public static Map<String, String> replaceDkAndPk(Map<String, String> jsonStringMap) {
        // Renames in place and returns the same map; a key mapped to null is left untouched.
        if (jsonStringMap.get("productKey") != null) {
            String productKey = jsonStringMap.get("productKey");
            jsonStringMap.remove("productKey");
            jsonStringMap.put("pk", productKey);
        }
        if (jsonStringMap.get("deviceKey") != null) {
            String deviceKey = jsonStringMap.get("deviceKey");
            jsonStringMap.remove("deviceKey");
            jsonStringMap.put("dk", deviceKey);
        }
        return jsonStringMap;
    }

    /**
     * 把productKey 和 deviceKey 缩写
     */
    public static String replaceDkAndPk(String jsonString) {

        // Only the quoted names followed by a colon are renamed, so values and other names keep
        // their text: {"deviceKey":"deviceKey1"} becomes {"dk":"deviceKey1"}. A null string throws
        // NullPointerException.
        if (jsonString.contains("\"productKey\":")) {
            jsonString = jsonString.replace("\"productKey\":", "\"pk\":");
        }
        if (jsonString.contains("\"deviceKey\":")) {
            jsonString = jsonString.replace("\"deviceKey\":", "\"dk\":");
        }
        return jsonString ;
    }


}
