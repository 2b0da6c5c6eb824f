/*
 * Reports success, a thrown failure, or an error code with its message.
 */
package com.galrenex.app.quecnetwork.httpservice;

public interface IResponseCallBack {

    void onSuccess();

    void onFail(Throwable exception);

    void onError(int errorCode, String errorMessage);

}
