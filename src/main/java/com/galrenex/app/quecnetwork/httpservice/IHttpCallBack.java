/*
 * Receives the outcome of an asynchronous request: the response text or the error.
 */
package com.galrenex.app.quecnetwork.httpservice;

public interface IHttpCallBack {

    void onSuccess(String response);

    void onFail(Throwable e);
}
