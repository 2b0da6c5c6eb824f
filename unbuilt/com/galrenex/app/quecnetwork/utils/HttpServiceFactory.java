/*
 * Singleton registry that creates one HttpServiceManagerImpl and one IHttpNetServiceImpl when the
 * class loads and hands them out by interface class name. It also holds a mutable map of request
 * headers on the singleton. Callers share both the service instances and that map, so headers set
 * through setRequestHeaders are seen by every later getRequestHeaders caller.
 */
package com.galrenex.app.quecnetwork.utils;

import com.galrenex.app.quecnetwork.httpservice.HttpServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpNetService;
import com.galrenex.app.quecnetwork.httpservice.IHttpNetServiceImpl;
import com.galrenex.app.quecnetwork.httpserviceImpl.HttpServiceManagerImpl;

import java.util.HashMap;
import java.util.Map;

public class HttpServiceFactory {
    private static Map<String, Object> services = new HashMap<>();

    static {
        services.put(HttpServiceManager.class.getName(), new HttpServiceManagerImpl());
        services.put(IHttpNetService.class.getName(), new IHttpNetServiceImpl());
    }

    /**
     * Returned and replaced by reference, not copied, so changes made by one caller are seen by
     * all callers.
     */
    private Map<String, String> requestHeaders = new HashMap<>();

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, String> requestHeaders) {
        this.requestHeaders = requestHeaders;
    }

    private HttpServiceFactory(){} //私有化构造，实现单例

    private static HttpServiceFactory instance = new HttpServiceFactory();

    public static HttpServiceFactory getInstance(){
        return instance;
    }

    /**
     * An interface that was never registered gives null.
     */
    public <T> T getService(Class<T> interfaceClass){
        try {
            T t = (T) services.get(interfaceClass.getName());
            return t;
        }catch (Exception e){
            throw new RuntimeException(e);
        }

    }
}
