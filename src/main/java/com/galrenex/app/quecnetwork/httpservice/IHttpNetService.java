/*
 * Declares the user-info query and a blocking token refresh that returns the response text.
 */
package com.galrenex.app.quecnetwork.httpservice;

public interface IHttpNetService {

    void queryUserInfo(IHttpCallBack iHttpCallBack);

    String refreshToken(String refreshToken) throws Throwable;
}
