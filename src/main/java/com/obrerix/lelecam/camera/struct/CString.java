package com.obrerix.lelecam.camera.struct;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A fixed-length string field: packed as exactly length bytes, cut or padded with zeros, and read
 * back up to the first zero.
 */
public class CString {

    private final byte[] bytes;

    public CString(int length) {
        bytes = new byte[length];
    }

    public CString(String value, int length) {
        this(length);
        setString(value);
    }

    public void setString(String value) {
        Arrays.fill(bytes, (byte) 0);
        byte[] source = value.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(source, 0, bytes, 0, Math.min(source.length, bytes.length));
    }

    byte[] getBytes() {
        return bytes;
    }

    @Override
    public String toString() {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) end++;
        return new String(bytes, 0, end, StandardCharsets.UTF_8);
    }
}
