/*
 * Keeps a static table from interface names to implementation class names, and getService builds a
 * new implementation by reflection on each call. One shared instance comes from getInstance and
 * holds a replaceable request-header map.
 */
package com.galrenex.app.quecnetwork.utils;

import com.galrenex.app.quecnetwork.httpservice.HttpServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpNetService;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络服务工厂类
 */

public class HttpServiceFactory {
    /**
     * Keys are fully qualified interface names; values are class names that are loaded by
     * reflection.
     */
    private static Map<String, String> services = new HashMap<String, String>();
    private Map<String, String> requestHeaders = new HashMap<>();
    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    static {
        services.put(HttpServiceManager.class.getName(),"com.galrenex.app.quecnetwork.httpserviceImpl.HttpServiceManagerImpl");
        services.put(IHttpNetService.class.getName(), "com.galrenex.app.quecnetwork.httpservice.IHttpNetServiceImpl");

    }


    private static HttpServiceFactory instance = new HttpServiceFactory();

    private HttpServiceFactory() {
    }

    public static HttpServiceFactory getInstance() {
        return instance;
    }

    public <T> T getService(Class<T> interfaceClass) {
        try {
            //拿到实现类、类名
            String implClassName = services.get(interfaceClass.getName());
            //拿到Class对象
            Class clazz = Class.forName(implClassName);
            // Needs an accessible no-argument constructor, and the cast is unchecked.
            return (T) clazz.newInstance();
        } catch (Exception e) {
            // An unregistered interface yields a null name, so Class.forName throws; this wraps
            // that and any loading or construction failure.
            throw new RuntimeException(e);
        }
    }
}
