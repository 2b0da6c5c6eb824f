package com.galrenex.app.device.websocket.cmd;

/**
 * The data of a login cmd.
 */
public class LoginCmd {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
