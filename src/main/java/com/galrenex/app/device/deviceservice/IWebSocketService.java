package com.galrenex.app.device.deviceservice;

import com.galrenex.app.device.websocket.cmd.KValue;

import java.util.List;

/**
 * The interface Iweb socket service.
 */
public interface IWebSocketService {
    /**
     * Login.
     */
    void login();

    /**
     * Disconnect.
     */
    void disconnect();

    /**
     * Subscribe device.
     *
     * @param deviceKey  the device key
     * @param productKey the product key
     */
    void subscribeDevice(String deviceKey, String productKey);

    /**
     * Unsubscribe device.
     *
     * @param deviceKey  the device key
     * @param productKey the product key
     */
    void unsubscribeDevice(String deviceKey, String productKey);
    /**
     * Is web socket open callback boolean.
     *
     * @return the boolean
     */
    boolean isWebSocketOpenCallback();

    /**
     * Is web socket login callback boolean.
     *
     * @return the boolean
     */
    boolean isWebSocketLoginCallback();

    /**
     * Write web socket base data.
     *
     * @param dataBean   the data bean
     * @param deviceKey  the device key
     * @param productKey the product key
     */
    void writeWebSocketBaseData(KValue dataBean, String deviceKey, String productKey);

    /**
     * Write web socket array or struct base data.
     *
     * @param id         the id
     * @param name       the name
     * @param mListChild the m list child
     * @param dataType   the data type
     * @param deviceKey  the device key
     * @param productKey the product key
     */
    void writeWebSocketArrayOrStructBaseData(int id, String name, List<KValue> mListChild, String dataType, String deviceKey, String productKey);

    /**
     * Write web socket array contain struct data.
     *
     * @param id         the id
     * @param name       the name
     * @param mListChild the m list child
     * @param deviceKey  the device key
     * @param productKey the product key
     */
    void writeWebSocketArrayContainStructData(int id, String name, List<KValue> mListChild, String deviceKey, String productKey);


}
