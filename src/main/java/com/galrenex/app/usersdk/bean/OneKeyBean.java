package com.galrenex.app.usersdk.bean;

/**
 * The operator token that a one-key phone login signs and sends.
 */
public class OneKeyBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
