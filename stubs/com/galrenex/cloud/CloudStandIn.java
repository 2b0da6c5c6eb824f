/*
 * Stand-in for the IoT cloud, which is not rebuilt here: a plain server on okhttp's MockWebServer,
 * on 127.0.0.1, for the example. It issues tokens at login and refresh, answers 5106 to a stale
 * token and 5032 to a stale refresh token, and echoes every other request's method, path and
 * parameters or body inside {"code":200,"msg":"ok","data":...}. On the WebSocket (/ws) it answers
 * login (checking the token), subscribe, send (an ack, then a MATTR message carrying what was
 * written) and unsubscribe.
 */
package com.galrenex.cloud;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves every HTTP path and the /ws upgrade from one dispatcher, on a port the system picks.
 * Access tokens are never removed, while a refresh token is removed when used, so a second refresh
 * with the same one gets 5032. Any path ending in Login issues new tokens without checking its
 * parameters. The Authorization check is skipped when that header is missing or empty. A malformed
 * JSON request gets a 400 carrying the exception text; on the socket, a bad message gets an error
 * with code 4000, and an unknown cmd gets no reply.
 */
public class CloudStandIn extends Dispatcher {
    private final MockWebServer server = new MockWebServer();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();

    public void start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    /** The value for GlobalConfig.BASE_BASE_URL. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** The value for GlobalConfig.WEB_SOCKET. */
    public String getWebSocketUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/ws";
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        try {
            String path = request.getRequestUrl().encodedPath();
            if (path.equals("/ws")) {
                return new MockResponse().withWebSocketUpgrade(new DeviceSocket());
            }
            JSONObject params = params(request);
            if (path.endsWith("Login")) {
                return reply(200, "ok", issueTokens());
            }
            if (path.endsWith("/refreshToken")) {
                if (!refreshTokens.remove(params.optString("refreshToken"))) {
                    return reply(5032, "refresh token expired", null);
                }
                return reply(200, "ok", issueTokens());
            }
            String token = request.getHeader("Authorization");
            if (token != null && !token.isEmpty() && !accessTokens.contains(token)) {
                return reply(5106, "token expired", null);
            }
            JSONObject echo = new JSONObject();
            echo.put("method", request.getMethod());
            echo.put("path", path);
            echo.put("params", params);
            return reply(200, "ok", echo);
        } catch (JSONException e) {
            return new MockResponse().setResponseCode(400).setBody(e.toString());
        }
    }

    /** The request's query and its form fields, or its JSON body under "body". */
    private static JSONObject params(RecordedRequest request) throws JSONException {
        JSONObject params = new JSONObject();
        HttpUrl url = request.getRequestUrl();
        for (String name : url.queryParameterNames()) {
            params.put(name, url.queryParameter(name));
        }
        String type = request.getHeader("Content-Type");
        String body = request.getBody().readUtf8();
        if (type != null && type.startsWith("application/json")) {
            params.put("body", new JSONTokener(body).nextValue());
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.get("http://form/?" + body);
            for (String name : form.queryParameterNames()) {
                params.put(name, form.queryParameter(name));
            }
        }
        return params;
    }

    private JSONObject issueTokens() throws JSONException {
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        accessTokens.add(access);
        refreshTokens.add(refresh);
        return new JSONObject()
                .put("accessToken", new JSONObject().put("token", access))
                .put("refreshToken", new JSONObject().put("token", refresh));
    }

    private static MockResponse reply(int code, String msg, Object data) throws JSONException {
        JSONObject body = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    /** The device cloud's side of the WebSocket. */
    private class DeviceSocket extends WebSocketListener {
        @Override
        public void onMessage(WebSocket socket, String text) {
            try {
                JSONObject message = new JSONObject(text);
                String cmd = message.getString("cmd");
                Object data = message.opt("data");
                if (cmd.equals("login")) {
                    boolean valid = accessTokens.contains(((JSONObject) data).optString("token"));
                    send(socket, "login_resp", new JSONObject().put("code", valid ? 1 : 4008));
                } else if (cmd.equals("subscribe") || cmd.equals("unsubscribe")) {
                    JSONArray devices = (JSONArray) data;
                    JSONArray answers = new JSONArray();
                    for (int i = 0; i < devices.length(); i++) {
                        JSONObject device = devices.getJSONObject(i);
                        answers.put(new JSONObject().put("code", 1)
                                .put("deviceKey", device.optString("deviceKey"))
                                .put("productKey", device.optString("productKey")));
                    }
                    send(socket, cmd + "_resp", answers);
                } else if (cmd.equals("send")) {
                    JSONObject write = (JSONObject) data;
                    send(socket, "send_ack", new JSONObject().put("status", "succ"));
                    send(socket, "message", new JSONObject().put("type", "MATTR")
                            .put("subtype", "REPORT")
                            .put("deviceKey", write.optString("deviceKey"))
                            .put("productKey", write.optString("productKey"))
                            .put("kv", new JSONArray(write.getString("kv"))));
                }
            } catch (JSONException | ClassCastException e) {
                socket.send("{\"cmd\":\"error\",\"data\":{\"code\":4000,\"msg\":\"bad message\"}}");
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(code, null);
        }

        private void send(WebSocket socket, String cmd, Object data) throws JSONException {
            socket.send(new JSONObject().put("cmd", cmd).put("data", data).toString());
        }
    }
}
