package com.galrenex.app.quecnetwork.httpservice;

/**
 * An IHttpCallBack whose onSuccess hands the response text to processStringCallBack.
 */
public abstract class AbstractHttpCallBack<T> implements IHttpCallBack {

    @Override
    public void onSuccess(String response) {
        processStringCallBack(response);
    }

    public abstract void processStringCallBack(String response);
}
