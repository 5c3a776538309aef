/*
 * Checked wrapper for any failure while packing or unpacking a struct, keeping the original
 * exception as its cause.
 */
package com.obrerix.lelecam.camera.struct;

public class StructException extends Exception {

    public StructException(String message) {
        super(message);
    }

    public StructException(Throwable cause) {
        super(cause);
    }
}
