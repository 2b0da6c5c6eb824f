/*
 * Declares the Bluetooth LE calls an app makes against a single device. These cover scanning by
 * name and address, connecting, discovering characteristics, and then reading, writing and
 * subscribing by characteristic uuid. Each call reports back through its own callback interface.
 */
package com.galrenex.app.blesdk.bleservice;

import com.galrenex.app.blesdk.listener.IConnectChange;

/**
 * Bluetooth LE access to one device at a time.
 */
public interface IBleService {
    /**
     * Registers the listener that receives each connection state name.
     */
    void setiConnectChange(IConnectChange iConnectChange);

    void scan(String name, String mac, IScanCallBack iScanCallBack);

    void stopScan();

    void connectDevice(String mac, IBleCallBack bleCallBack);

    boolean isConnected(String mac);

    void disConnect();

    void findServiceCharacter(IFindServiceCallBack findServiceCallBack);

    void isNotifiable(String uuid, INotifyCallBack iNotifyCallBack);

    void isIndicatable(String uuid, IndicateCallBack indicateCallBack);

    void read(String read_UUID, IFeedbackCallBack iFeedbackCallBack);

    void write(String write_UUID, byte[] data, IFeedbackCallBack iFeedbackCallBack);

    void setNotify(String notify_UUID, IFeedbackCallBack iFeedbackCallBack);

    void setIndicate(String indicate_UUID, IFeedbackCallBack iFeedbackCallBack);

    void release();
}
