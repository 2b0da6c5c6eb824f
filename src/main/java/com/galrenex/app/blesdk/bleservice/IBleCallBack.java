package com.galrenex.app.blesdk.bleservice;

/**
 * The result of connectDevice.
 */
public interface IBleCallBack {
    void onSuccess();

    void onFail(Throwable throwable);
}
