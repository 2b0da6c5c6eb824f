/*
 * Serializable holder for one cmd_data string, whose toString renders it as
 * SuccessEventContent{cmd_data='...'}.
 */
package com.galrenex.app.device.websocket;

import java.io.Serializable;

public class SuccessEventContent implements Serializable {
    /**
     * The field defaults to an empty string, but the constructor overwrites it with whatever is
     * passed, null included.
     */
    private String cmd_data = "";

    public SuccessEventContent(String cmd_data) {
        this.cmd_data = cmd_data;
    }

    public String getCmd_data() {
        return cmd_data;
    }

    public void setCmd_data(String cmd_data) {
        this.cmd_data = cmd_data;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SuccessEventContent{");
        sb.append("cmd_data='").append(cmd_data).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
