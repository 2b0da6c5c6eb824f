package com.galrenex.app.device.websocket;

/**
 * One message to the WebSocket server: a cmd name and its data.
 */
public class SendCmd {
    private String cmd;
    private Object data;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
