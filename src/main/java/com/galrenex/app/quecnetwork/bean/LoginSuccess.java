package com.galrenex.app.quecnetwork.bean;

/**
 * A login or token refresh reply: code, and the access and refresh tokens under data.
 */
public class LoginSuccess {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private Token accessToken;
        private Token refreshToken;

        public Token getAccessToken() {
            return accessToken;
        }

        public Token getRefreshToken() {
            return refreshToken;
        }
    }

    public static class Token {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
