/*
 * Reads a byte array from its start through one ByteBuffer whose position moves on with every
 * read, so readObject and the readX methods consume data in the order they are called. readObject
 * fills an existing object field by field, in the order StructPacker writes them. The single-value
 * reads check the remaining length first and throw EOFException when it is short.
 */
package com.obrerix.lelecam.camera.struct;

import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads bytes in the given byte order, field by field into @StructField objects (the layout
 * StructPacker writes) or one value at a time.
 */
public class StructUnpacker {

    private final ByteBuffer buffer;

    public StructUnpacker(byte[] bytes, ByteOrder order) {
        buffer = ByteBuffer.wrap(bytes).order(order);
    }

    public void readObject(Object object) throws StructException {
        try {
            for (Field field : StructPacker.structFields(object.getClass())) {
                Class<?> type = field.getType();
                if (type == byte.class) {
                    field.setByte(object, buffer.get());
                } else if (type == short.class) {
                    field.setShort(object, buffer.getShort());
                } else if (type == int.class) {
                    field.setInt(object, buffer.getInt());
                } else if (type == long.class) {
                    field.setLong(object, buffer.getLong());
                } else if (type == CString.class) {
                    // The field must already hold a CString. The length of its array decides how
                    // many bytes are copied, and its previous content is overwritten.
                    buffer.get(((CString) field.get(object)).getBytes());
                } else {
                    Object nested = field.get(object);
                    if (nested == null) {
                        // A nested object that is null is created through its no-argument
                        // constructor, which must exist, before its own fields are read.
                        nested = type.getDeclaredConstructor().newInstance();
                        field.set(object, nested);
                    }
                    readObject(nested);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Running out of data arrives here as a BufferUnderflowException, wrapped like
            // reflection errors. Fields read before the failure keep their new values.
            throw new StructException(e);
        }
    }

    public byte readByte() throws IOException {
        return remaining(1).get();
    }

    public short readShort() throws IOException {
        return remaining(2).getShort();
    }

    public int readInt() throws IOException {
        return remaining(4).getInt();
    }

    public long readLong() throws IOException {
        return remaining(8).getLong();
    }

    public void close() throws IOException {
        // Moving the position to the limit makes every later readX call throw EOFException.
        buffer.position(buffer.limit());
    }

    private ByteBuffer remaining(int size) throws EOFException {
        // The length is checked before reading, so with 3 bytes left readInt throws and the
        // position does not move.
        if (buffer.remaining() < size) throw new EOFException();
        return buffer;
    }
}
