package com.galrenex.app.common.tools.utils;

public class GlobalConfig {
    /**
     * Not final, and read only when a getBase*Url method is called. HttpUrl copies the derived
     * URLs once, when it loads, so this must be set before that happens.
     */
    public static String BASE_BASE_URL = "https://iot-gateway.example";
    public static String BASE_BASE_URL_EN = "https://ioteu-gateway.example";
    /* Enterprise application ID */
    public static String EAID = "C1";
    /* Enterprise user template */
    public static String ETID_REGISTER = "C1"; // Register enterprise user template
    public static String ETID_RESET_PASSWORD = "C2"; // Reset password for enterprise user template
    public static String ETID_ASSOCIATED_MAILBOX = "C3"; // Associated email ETID
    public static String ETID_DELETE_ASSOCIATED_MAILBOX = "C4"; // Delete associated mailbox ETID
    public static String ETID_DELETE_ACCOUNT = "C5";    // Delete account ETID

    /* Ordinary users */
    public static String SSID = "C1";
    public static String STID_REGISTER = "C3"; // Register the generic user template
    public static String STID_REGISTER_EN = "C4";   // Registered Universal User Template (En)
    public static String STID_LOGIN = "C2";// Login generic user template
    public static String STID_LOGIN_EN = "C5";  // Login generic user template (En)
    public static String STID_RESET_PASSWORD = "C1";  // Reset password ordinary user template
    public static String STID_RESET_PASSWORD_EN = "C6";  // Forgot your password Universal User Template (En)
    public static String Account_Cancellation = "C7"; // Account deregistration re-registration
    public static String Account_Cancellation_EN = "C8";  // Account deregistration re-registration(En)

    public static String WEB_SOCKET = "wss://iot-ws.example/ws/v1";
    public static String WEB_SOCKET_EN = "wss://ioteu-ws.example/ws/v1";

    /**
     * Built fresh from BASE_BASE_URL on every call, so reassigning the base affects later calls
     * but not strings already built.
     */
    public static String getBaseUserUrl() {
        return BASE_BASE_URL + "/v2/enduser";
    }

    public static String getBaseSmsUrl() {
        return BASE_BASE_URL + "/v2/sms";
    }

    public static String getBaseBindingUrl() {
        return BASE_BASE_URL + "/v2/binding";
    }

    public static String getBaseDeviceGroupUrl() {
        return BASE_BASE_URL + "/v2/devicegroup";
    }

    public static String getBaseMsgUrl() {
        return BASE_BASE_URL + "/v2/msg";
    }

    public static String getWebSocketUrl() {
        return WEB_SOCKET;
    }

    /**
     * Read from stored preferences on every call. Returns an empty string, not null, when no
     * domain has been configured.
     */
    public static String getUserDomain() {
        return QuecCommonManager.getInstance().getUserDomain();
    }

    /**
     * Same source and empty-string default as getUserDomain, under the DOMAIN_SECRET key.
     */
    public static String getUserDomainSecret() {
        return QuecCommonManager.getInstance().getDomainSecret();
    }
}
