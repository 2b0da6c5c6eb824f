package com.galrenex.app.blesdk.bleservice;

import com.galrenex.app.blesdk.ble.FindCharacter;

/**
 * Each characteristic that discovery finds, with its service uuid.
 */
public interface IFindServiceCallBack {
    void onScan(String serviceUuid, FindCharacter findCharacter);

    void onFail(Throwable throwable);
}
