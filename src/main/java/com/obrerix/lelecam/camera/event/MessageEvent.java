/*
 * Immutable pair of a message string and an arbitrary payload, both set once in the constructor.
 */
package com.obrerix.lelecam.camera.event;

public class MessageEvent {
    public final String message;
    public final Object object;

    public MessageEvent(String message, Object object) {
        this.message = message;
        this.object = object;
    }
}
