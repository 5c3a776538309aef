/*
 * Checks the byte layout of the request packets that CommandDefs builds. Every packet is a
 * ten-byte little-endian header followed by exactly as many body bytes as the header declares. The
 * header holds a four-byte marker, then the main command, child command and body length as shorts.
 * body() verifies the header and returns a buffer positioned at the start of the body, which the
 * tests read field by field. bytes() and cstring() build expected arrays and read fixed-width
 * strings.
 */
package com.obrerix.lelecam.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obrerix.lelecam.camera.protocol.CommandDefs;
import com.obrerix.lelecam.camera.protocol.command.T_FILE;
import com.obrerix.lelecam.camera.struct.CString;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/** Job 17: CommandDefs builds each request as its comments describe. */
public class CommandDefsTest {

    /**
     * Takes ints so literals such as 0xFF need no casts; each value is cut to its low byte.
     */
    private static byte[] bytes(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) result[i] = (byte) values[i];
        return result;
    }

    private static ByteBuffer body(byte[] packet, int main, int child, int length) {
        ByteBuffer buffer = ByteBuffer.wrap(packet).order(ByteOrder.LITTLE_ENDIAN);
        // In little-endian order the marker and each short are read low byte first, matching the
        // raw arrays in headerOnlyPackets.
        assertEquals(0x4E574446, buffer.getInt());
        assertEquals((short) main, buffer.getShort());
        assertEquals((short) child, buffer.getShort());
        assertEquals((short) length, buffer.getShort());
        // The total must equal the header plus the declared body, so a packet with extra or
        // missing body bytes fails here.
        assertEquals(10 + length, packet.length);
        return buffer;
    }

    /**
     * Reads exactly size bytes and returns the text before the first zero, requiring zeros after
     * it. A string that fills all size bytes has no terminator and is returned whole.
     */
    private static String cstring(ByteBuffer buffer, int size) {
        byte[] text = new byte[size];
        buffer.get(text);
        int end = 0;
        while (end < size && text[end] != 0) end++;
        for (int i = end; i < size; i++) assertEquals("zero padding", 0, text[i]);
        return new String(text, 0, end);
    }

    @Test
    public void headerOnlyPackets() throws Exception {
        assertArrayEquals(bytes(0x46, 0x44, 0x57, 0x4E, 0, 0, 1, 0, 0, 0),
                CommandDefs.MakeSimpleCommandPacket((short) 0, (short) 1));
        // The heartbeat uses main command 0xFFFF, written FF FF, with child 1 and an empty body.
        assertArrayEquals(bytes(0x46, 0x44, 0x57, 0x4E, 0xFF, 0xFF, 1, 0, 0, 0),
                CommandDefs.MakeHeartBeatPacket());
    }

    @Test
    public void listRequestsCarryTheirInclusiveRange() throws Exception {
        byte[] videos = CommandDefs.MakeGetVideoListPacket((short) 1, (short) 10);
        // The range 1 to 10 forms a four-byte body, 01 00 0A 00: first index, then last.
        assertArrayEquals(bytes(0x46, 0x44, 0x57, 0x4E, 2, 0, 1, 0, 4, 0, 1, 0, 10, 0), videos);
        ByteBuffer photos = body(CommandDefs.MakeGetPhotoListPacket((short) 11, (short) 300), 2, 3, 4);
        assertEquals(11, photos.getShort());
        assertEquals(300, photos.getShort());
        body(CommandDefs.MakeGetLockedVideoListPacket((short) 1, (short) 1), 2, 2, 4);
    }

    @Test
    public void controlPackets() throws Exception {
        assertEquals(1, body(CommandDefs.MakeSetWorkModePacket(1), 1, 1, 1).get());
        assertEquals(2, body(CommandDefs.MakeStopDownloadFilePacket(2), 10, 2, 1).get());
        // Seven single-byte fields are copied in call order into a seven-byte body under main
        // command 0x20.
        ByteBuffer time = body(CommandDefs.MakeCalibrateTimePacket((byte) 26, (byte) 12, (byte) 17,
                (byte) 5, (byte) 30, (byte) 59, (byte) 8), 0x20, 1, 7);
        byte[] fields = new byte[7];
        time.get(fields);
        assertArrayEquals(bytes(26, 12, 17, 5, 30, 59, 8), fields);
    }

    @Test
    public void fileRequestsPackPathAndNameAsFixedStrings() throws Exception {
        ByteBuffer download = body(CommandDefs.MakeDownloadFilePacket("/DCIM/", "VIDEO0001.avi"), 10, 1, 64);
        assertEquals("/DCIM/", cstring(download, 32));
        assertEquals("VIDEO0001.avi", cstring(download, 32));
        ByteBuffer delete = body(CommandDefs.MakeDeleteFilePacket("/DCIM/", "PHOTO0001.jpg"), 9, 1, 64);
        assertEquals("/DCIM/", cstring(delete, 32));
        assertEquals("PHOTO0001.jpg", cstring(delete, 32));
        // A 40-character name must be cut to its 32-byte slot with no terminator left. The first
        // cstring call only skips past the path slot.
        char[] tooLong = new char[40];
        Arrays.fill(tooLong, 'x');
        ByteBuffer cut = body(CommandDefs.MakeDeleteFilePacket("/", new String(tooLong)), 9, 1, 64);
        cstring(cut, 32);
        assertEquals(new String(tooLong, 0, 32), cstring(cut, 32));
    }

    @Test
    public void thumbnailRequestEmbedsTheFile() throws Exception {
        T_FILE file = new T_FILE();
        file.filePath = new CString("/DCIM/", 24);
        file.fileTime.year = 2026;
        file.fileTime.month = 12;
        file.fileTime.day = 17;
        file.fileTime.hour = 5;
        file.fileTime.minute = 6;
        file.fileTime.second = 7;
        file.attribute = 5;
        file.fileSize = 123456;
        file.fileName = new CString("VIDEO0001.avi", 32);
        // Body length 72 is two shorts (4 bytes) plus the file record: 24-byte path, 2-byte year,
        // five time bytes, one attribute byte, a 4-byte size and a 32-byte name, so 4 + 24 + 2 + 5
        // + 1 + 4 + 32 = 72.
        ByteBuffer request = body(CommandDefs.MakeGetFileThumbnailPacket((short) 1, (short) 0, file), 3, 1, 72);
        assertEquals(1, request.getShort());
        assertEquals(0, request.getShort());
        assertEquals("/DCIM/", cstring(request, 24));
        assertEquals(2026, request.getShort());
        byte[] time = new byte[5];
        request.get(time);
        assertArrayEquals(bytes(12, 17, 5, 6, 7), time);
        assertEquals(5, request.get());
        assertEquals(123456, request.getInt());
        assertEquals("VIDEO0001.avi", cstring(request, 32));
    }
}
