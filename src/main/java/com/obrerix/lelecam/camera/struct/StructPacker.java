/*
 * Serialises objects into a growing in-memory buffer, and toArray returns everything appended so
 * far. Each writeObject call appends the public @StructField fields of an object in ascending
 * order value, recursing into fields of any other type. Multi-byte values pass through a small
 * ByteBuffer set to the chosen order. For example, an int of 1 then a short of 2 in little-endian
 * become 01 00 00 00 02 00. Objects and raw shorts can be mixed, and the bytes come out in call
 * order.
 */
package com.obrerix.lelecam.camera.struct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Writes @StructField fields, in their order, as bytes in the given byte order: byte, short, int,
 * long, CString and nested struct objects.
 */
public class StructPacker {

    private final ByteOrder order;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public StructPacker(ByteOrder order) {
        this.order = order;
    }

    public void writeObject(Object object) throws StructException {
        try {
            for (Field field : structFields(object.getClass())) {
                Object value = field.get(object);
                Class<?> type = field.getType();
                if (type == byte.class) {
                    // write(int) keeps only the low eight bits, so a byte of -1 emits 0xFF.
                    out.write((Byte) value);
                } else if (type == short.class) {
                    writeShort((Short) value);
                } else if (type == int.class) {
                    out.write(buffer(4).putInt((Integer) value).array());
                } else if (type == long.class) {
                    out.write(buffer(8).putLong((Long) value).array());
                } else if (type == CString.class) {
                    // The whole fixed-length array is written whatever the text, so the field
                    // takes exactly its declared size.
                    out.write(((CString) value).getBytes());
                } else {
                    // Any other type is treated as a nested struct; a null value ends in a
                    // NullPointerException, which is reported as a StructException.
                    writeObject(value);
                }
            }
        } catch (IllegalAccessException | IOException | RuntimeException e) {
            throw new StructException(e);
        }
    }

    public void writeShort(short value) throws IOException {
        out.write(buffer(2).putShort(value).array());
    }

    public byte[] toArray() {
        return out.toByteArray();
    }

    private ByteBuffer buffer(int size) {
        return ByteBuffer.allocate(size).order(order);
    }

    static List<Field> structFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getFields()) {
            if (field.isAnnotationPresent(StructField.class)) fields.add(field);
        }
        // List.sort is stable, so fields sharing an order number keep the order getFields returns,
        // which Java does not fix. Only public fields are seen, inherited ones included.
        fields.sort(Comparator.comparingInt(field -> field.getAnnotation(StructField.class).order()));
        return fields;
    }
}
