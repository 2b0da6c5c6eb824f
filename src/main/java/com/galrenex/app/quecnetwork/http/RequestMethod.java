package com.galrenex.app.quecnetwork.http;

/**
 * The HTTP methods that HttpServiceManager sends.
 */
public enum RequestMethod {
    GET, POST, PUT, DELETE
}
