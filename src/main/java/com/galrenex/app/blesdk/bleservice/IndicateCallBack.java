package com.galrenex.app.blesdk.bleservice;

/**
 * Whether a characteristic supports Indicate.
 */
public interface IndicateCallBack {
    void isIndicate(boolean indicate);
}
