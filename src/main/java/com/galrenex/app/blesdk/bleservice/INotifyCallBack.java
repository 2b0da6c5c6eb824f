package com.galrenex.app.blesdk.bleservice;

/**
 * Whether a characteristic supports Notify.
 */
public interface INotifyCallBack {
    void isNotify(boolean notify);
}
