package com.galrenex.app.blesdk.bleservice;

/**
 * Bytes read, written or pushed by a characteristic.
 */
public interface IFeedbackCallBack {
    void receiveData(byte[] data);

    void onFail(Throwable throwable);
}
