/*
 * Declares HTTP operations: an asynchronous request reporting to a callback, a blocking request
 * that returns the response text or throws, and file download and upload with progress callbacks.
 */
package com.galrenex.app.quecnetwork.httpservice;

import com.galrenex.app.quecnetwork.http.RequestMethod;

import java.io.File;
import java.util.Map;

public interface HttpServiceManager {

    void request(String path, RequestMethod requestMethod, Map<String, String> params, IHttpCallBack httpServiceCallback);

    String requestBySync(String path, RequestMethod requestMethod, Map<String, String> params) throws Throwable;

    void downLoadFile(String path, File downloadFile, IHttpLoadFile iHttpGetStreamFile);

    void upLoadFile(String path, String fileKey, File upLoadFile, Map<String, String> hashMap, IHttpUpLoadFile iHttpUpLoadFile);

}
