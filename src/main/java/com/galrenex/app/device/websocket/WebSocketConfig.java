/*
 * Constants for the WebSocket protocol: the command names exchanged with the server, message type
 * strings, send-command types, the heartbeat payload, result and error codes, listener callback
 * categories and an acknowledgement status. Only constants live here, and callers compare incoming
 * strings against them, so each value must match the wire text exactly.
 */
package com.galrenex.app.device.websocket;

public class WebSocketConfig {

    /**
     * Requests pair with replies through a "_resp" suffix, so login goes with login_resp and
     * subscribe with subscribe_resp; send is answered by send_ack.
     */
    public static final String CMD_LOGIN = "login";
    public static final String CMD_LOGIN_RESP = "login_resp";
    public static final String CMD_SUBSCRIBE = "subscribe";
    public static final String CMD_SUBSCRIBE_RESP = "subscribe_resp";
    public static final String CMD_MESSAGE = "message";
    public static final String CMD_SEND = "send";
    public static final String CMD_SEND_ACK = "send_ack";
    public static final String CMD_ERROR = "error";
    public static final String CMD_UNSUBSCRIBE = "unsubscribe";
    public static final String CMD_UNSUBSCRIBE_RESP = "unsubscribe_resp";

    /**
     * Message type values are uppercase and hyphenated, and string comparison against them is
     * exact.
     */
    public static final String MSG_TYPE_ONLINE = "ONLINE";
    public static final String MSG_TYPE_STATUS = "STATUS";
    public static final String MSG_TYPE_RAW_UPLINK = "RAW-UPLINK";
    public static final String MSG_TYPE_M_ATTR_REPORT = "MATTR-REPORT";
    public static final String MSG_TYPE_M_EVENT_INFO = "MEVENT-INFO";
    public static final String MSG_TYPE_M_EVENT_WARN = "MEVENT-WARN";
    public static final String MSG_TYPE_M_EVENT_ERROR = "MEVENT-ERROR";
    public static final String MSG_TYPE_LOCATION_INFO_KV = "LOCATION-INFO-KV";
    public static final String MSG_TYPE_MSERV_OUTPUT = "MSERV-OUTPUT";
    public static final String MSG_TYPE_MATTR_READRESP = "MATTR-READRESP";

    /**
     * These are the four type values for an outgoing send command.
     */
    public static final String SEND_CMD_TYPE_READ_ATTR = "READ-ATTR";

    public static final String SEND_CMD_TYPE_WRITE_ATTR = "WRITE-ATTR";

    public static final String SEND_CMD_TYPE_EXE_SERV = "EXE-SERV";

    public static final String SEND_CMD_TYPE_RAW = "RAW";

    /**
     * The heartbeat payload string.
     */
    public static final String HEART_DATA = "pong";

    /**
     * WebSocket execution normal return code
     */
    public static int SUCCESS_CODE = 1;

    /**
     * Numeric error codes, kept separate from SUCCESS_CODE.
     */
    public static final int ERROR_CODE_TOKEN_VALIDATION_FAILED = 4008;

    public static final int ERROR_CODE_UNBIND = 4011;

    /**
     * The type of a property or event in the listener callback.
     */
    public static final String LISTENER_MSG_TYPE_M_ATTR = "MATTR";
    /**
     * These category values and MATTR above are shorter than the MSG_TYPE strings; MATTR and
     * MEVENT are the leading part of several of them, such as MATTR-REPORT and MEVENT-WARN.
     */
    public static final String LISTENER_MSG_TYPE_M_EVENT = "MEVENT";
    public static final String LISTENER_MSG_TYPE_M_LOCATION = "LOCATION";

    /**
     * Status string that marks a successful acknowledgement.
     */
    public static final String CMD_ACK_STATUS_SUCCESS = "succ";
}
