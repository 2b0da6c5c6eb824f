package com.galrenex.app.device.websocket;

/**
 * Posted on the default EventBus for each WebSocket event: its name and the message's data text.
 */
public class SocketEvent {
    private final String name;
    private final String data;

    public SocketEvent(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
