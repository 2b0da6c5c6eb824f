/*
 * Turns device write requests into JSON text frames for the WsManager singleton, and passes
 * connection control straight through to it. Each write method builds one WriteCmd of type
 * WRITE-ATTR holding a single KValue. It serializes that one-item list with Gson into the
 * command's kv string, wraps the command in a SendCmd whose cmd is "send", serializes again, and
 * hands the text to sendMessage.
 */
package com.galrenex.app.device.deviceservice;

import com.google.gson.Gson;
import com.galrenex.app.device.constant.DeviceConstant;
import com.galrenex.app.device.utils.DeviceModulePreferences;
import com.galrenex.app.device.websocket.SendCmd;
import com.galrenex.app.device.websocket.WsManager;
import com.galrenex.app.device.websocket.WsStatus;
import com.galrenex.app.device.websocket.cmd.KValue;
import com.galrenex.app.device.websocket.cmd.WriteCmd;

import java.util.ArrayList;
import java.util.List;

/**
 * The device WebSocket service, run by WsManager.
 */
public class IWebSocketServiceImpl implements IWebSocketService {
    @Override
    public void login() {
        //连接webSocket
        WsManager.getInstance().init();
        // The needable flag is set only after init; disconnect below clears the same flag before
        // calling disconnect.
        WsManager.getInstance().setNeedable(true);
    }

    @Override
    public void disconnect() {
        WsManager.getInstance().setNeedable(false);
        WsManager.getInstance().disconnect();
    }

    @Override
    public void subscribeDevice(String deviceKey, String productKey) {
        WsManager.getInstance().subscribeDevice(deviceKey, productKey);
    }

    @Override
    public void unsubscribeDevice(String deviceKey, String productKey) {
        WsManager.getInstance().unsubscribeDevice(deviceKey, productKey);
    }
    @Override
    public boolean isWebSocketOpenCallback() {
        // Only CONNECT_SUCCESS counts as open; every other WsStatus value returns false.
        if (WsManager.getInstance().getStatus() == WsStatus.CONNECT_SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isWebSocketLoginCallback() {
        // Reads the stored login flag, giving false when nothing has been stored under that key.
        return DeviceModulePreferences.getInstance().get(DeviceConstant.WEBSOCKET_LOGIN, false);
    }

    @Override
    public void writeWebSocketBaseData(KValue dataBean, String deviceKey, String productKey) {
        // dataBean is read field by field below, so a null dataBean throws NullPointerException
        // before any message is sent.
        WriteCmd writeCmd = new WriteCmd();
        writeCmd.setType("WRITE-ATTR");
        writeCmd.setDeviceKey(deviceKey);
        writeCmd.setProductKey(productKey);
        // Only id, name, type and value are copied from dataBean into the KValue that is sent.
        KValue kValue = new KValue();
        kValue.setId(dataBean.getId());
        kValue.setName(dataBean.getName());
        kValue.setType(dataBean.getType());
        kValue.setValue(dataBean.getValue());
        List<KValue> mList = new ArrayList<>();
        mList.add(kValue);
        // kv holds text that is already serialized, so the outer toJson emits it as one escaped
        // JSON string, for example "[{...}]" in quotes, not as a nested array.
        writeCmd.setKv(new Gson().toJson(mList));

        SendCmd send = new SendCmd();
        send.setCmd("send");
        send.setData(writeCmd);
        String msg = new Gson().toJson(send);
        WsManager.getInstance().sendMessage(msg);
    }

    @Override
    public void writeWebSocketArrayOrStructBaseData(int id, String name, List<KValue> mListChild, String dataType, String deviceKey, String productKey) {

        WriteCmd writeCmd = new WriteCmd();
        writeCmd.setType("WRITE-ATTR");
        writeCmd.setDeviceKey(deviceKey);
        writeCmd.setProductKey(productKey);
        KValue kValue = new KValue();
        kValue.setId(id);
        kValue.setName(name);
        kValue.setType(dataType);
        // The child list becomes the value, so the members are nested inside the single KValue; an
        // empty list sends an empty value array.
        kValue.setValue(mListChild);
        List<KValue> mList = new ArrayList<>();
        mList.add(kValue);
        writeCmd.setKv(new Gson().toJson(mList));

        SendCmd send = new SendCmd();
        send.setCmd("send");
        send.setData(writeCmd);
        String msg = new Gson().toJson(send);
        WsManager.getInstance().sendMessage(msg);
    }

    @Override
    public void writeWebSocketArrayContainStructData(int id, String name, List<KValue> mListChild, String deviceKey, String productKey) {
        WriteCmd writeCmd = new WriteCmd();
        writeCmd.setType("WRITE-ATTR");
        writeCmd.setDeviceKey(deviceKey);
        writeCmd.setProductKey(productKey);
        KValue kValue = new KValue();
        kValue.setId(id);
        kValue.setName(name);
        // Type is fixed to ARRAY here, whereas the previous method takes the type from its
        // dataType argument.
        kValue.setType("ARRAY");
        kValue.setValue(mListChild);
        List<KValue> mList = new ArrayList<>();
        mList.add(kValue);
        writeCmd.setKv(new Gson().toJson(mList));

        SendCmd send = new SendCmd();
        send.setCmd("send");
        send.setData(writeCmd);
        String msg = new Gson().toJson(send);
        WsManager.getInstance().sendMessage(msg);
    }

}
