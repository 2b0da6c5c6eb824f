/*
 * Holds a content-type key and the fully qualified class names of HTTP service implementations.
 */
package com.galrenex.app.quecnetwork.constant;

public class Constant {
    public static final String CONTENT_TYPE = "contentType";

    public static final String HTTP_NET_IMPL = "com.galrenex.app.quecnetwork.httpservice.IHttpNetServiceImpl";
    public static final String HTTP_SERVICE_IMPL = "com.galrenex.app.quecnetwork.httpserviceImpl.HttpServiceManagerImpl";

}
