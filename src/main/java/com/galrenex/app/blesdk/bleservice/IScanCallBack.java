package com.galrenex.app.blesdk.bleservice;

import com.galrenex.app.blesdk.ble.ScanDevice;

/**
 * Devices that a scan finds.
 */
public interface IScanCallBack {
    void onScan(ScanDevice scanDevice);

    void onFail(Throwable throwable);
}
