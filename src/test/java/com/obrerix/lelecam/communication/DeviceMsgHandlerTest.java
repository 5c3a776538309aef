/*
 * Feeds DeviceMsgHandler hand-built frames through onUDPMessageReceived and raw bytes through
 * onTCPMessageReceived. It then checks what reached the Camera model, the listeners and the
 * EventBus. Listeners are set to record, which appends each result code and its data to results.
 * The test registers itself on the default EventBus so that two tagged subscribers collect
 * new-file notices and battery levels into events. reply() and file() build frames in the
 * requests' little-endian layout. Listener results are read straight after each call, while events
 * are awaited.
 */
package com.obrerix.lelecam.communication;

import static com.obrerix.lelecam.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obrerix.lelecam.app.AppConfig;
import com.obrerix.lelecam.bean.SDFileBean;
import com.obrerix.lelecam.camera.Camera;
import com.obrerix.lelecam.camera.protocol.bean.FileBean;
import com.obrerix.lelecam.camera.protocol.bean.SDCardBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** Job 17: DeviceMsgHandler turns each reply the camera sends into the calls and events the code makes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMsgHandlerTest {

    /**
     * JUnit creates a new instance for each test, so every test starts with a fresh Camera for the
     * handler to write status into.
     */
    private final Camera camera = new Camera();
    private final DeviceMsgHandler handler = new DeviceMsgHandler(camera);
    private final List<Object[]> results = new ArrayList<>();
    private final List<Object> events = new ArrayList<>();

    @Before
    public void register() {
        // Registering before each test and unregistering after it keeps an old instance from
        // collecting events posted during a later test.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "DEVICE_FILE_INCREASED")
    private void onNewFile(FileBean file) {
        events.add(file);
    }

    @Subscriber(tag = "DEVICE_STATE_CHANGED_BATTERY")
    private void onBattery(Byte battery) {
        events.add(battery);
    }

    private void record(int result, Object data) {
        results.add(new Object[]{result, data});
    }

    /**
     * length goes into the header and bodySize sets the capacity; every call here passes the same
     * value for both. The buffer is returned positioned just after the header, ready for the body
     * puts.
     */
    private static ByteBuffer reply(int main, int child, int length, int bodySize) {
        ByteBuffer buffer = ByteBuffer.allocate(10 + bodySize).order(ByteOrder.LITTLE_ENDIAN);
        return buffer.putInt(0x4E574446).putShort((short) main).putShort((short) child).putShort((short) length);
    }

    /**
     * Writes one 68-byte record: the path zero-padded to 24 bytes, the year as a short, then
     * month, day, hour, minute and second, the attribute, the size, and the name zero-padded to 32
     * bytes. A name longer than 32 bytes makes arraycopy throw.
     */
    private static ByteBuffer file(ByteBuffer buffer, String name, int attribute, int size) {
        byte[] path = new byte[24];
        System.arraycopy("/DCIM/".getBytes(), 0, path, 0, 6);
        byte[] fileName = new byte[32];
        System.arraycopy(name.getBytes(), 0, fileName, 0, name.length());
        return buffer.put(path).putShort((short) 2026).put(new byte[]{12, 17, 5, 6, 7})
                .put((byte) attribute).putInt(size).put(fileName);
    }

    @Test
    public void statusReplyUpdatesTheCamera() {
        // The 38 body bytes are health 1, state byte 0b11, video, locked and photo counts 3, 1 and
        // 5, two ints, battery 80, four single bytes, an int and a long: 2 + 20 + 1 + 3 + 4 + 8 =
        // 38. recordState is expected as 1.
        ByteBuffer status = reply(0, 1, 38, 38).put((byte) 1).put((byte) 0b11).putInt(3).putInt(1).putInt(5)
                .putInt(100).putInt(200).put((byte) 80).put((byte) 1).put((byte) 0).put((byte) 0)
                .putInt(42).putLong(7L);
        handler.onUDPMessageReceived(status.array());
        SDCardBean card = camera.getParameterSDCard();
        assertEquals(1, card.healthState);
        assertEquals(1, card.recordState);
        assertEquals(3, card.videoNumber);
        assertEquals(1, card.lockedVideoNumber);
        assertEquals(5, card.photoNumber);
        // The battery level arrives through the event bus, so it is awaited rather than checked at
        // once.
        waitUntil("the battery event", 1000, () -> events.contains((byte) 80));
    }

    @Test
    public void calibrateAndModeRepliesAnswerTheirListeners() {
        // The listener is set again before each reply because each answered reply is expected to
        // use it up. The last reply, sent without a listener, must add nothing, which leaves five
        // results.
        handler.setCalibrateTimeListener(this::record);
        handler.onUDPMessageReceived(reply(0x20, 1, 7, 7).array());
        handler.setCalibrateTimeListener(this::record);
        handler.onUDPMessageReceived(reply(0x20, 1, 0, 0).array());
        handler.setSwitchWorkModeListener(this::record);
        handler.onUDPMessageReceived(reply(1, 0x11, 1, 1).put((byte) 1).array());
        handler.setSwitchWorkModeListener(this::record);
        handler.onUDPMessageReceived(reply(1, 1, 1, 1).put((byte) 0xFF).array());
        handler.setSwitchWorkModeListener(this::record);
        handler.onUDPMessageReceived(reply(1, 1, 1, 1).put((byte) 1).array());
        handler.onUDPMessageReceived(reply(1, 1, 1, 1).put((byte) 1).array());
        assertEquals(5, results.size());
        // Calibration: a seven-byte body gives 0 and an empty body gives 1. Mode: child 0x11 with
        // byte 1 gives 0, byte 0xFF gives 0, and child 1 with byte 1 gives 1.
        int[] codes = {0, 1, 0, 0, 1};
        for (int i = 0; i < codes.length; i++) assertEquals(codes[i], results.get(i)[0]);
    }

    @Test
    public void listFramesAddUpToTheRequestedCount() {
        // Each list frame starts with the number of records it holds and the index of the first.
        // Three videos are requested: the first frame brings 2 and must report 0, and the second
        // frame adds 1, reaching 3, so it must report 1. The single photo frame meets its count of
        // 1 at once.
        handler.setGetVideoListListener((short) 3, this::record);
        // The body is 4 bytes for the count and index plus two 68-byte records: 4 + 136.
        handler.onUDPMessageReceived(file(file(reply(2, 1, 4 + 136, 4 + 136).putShort((short) 2).putShort((short) 0),
                "VIDEO1.avi", 1, 100), "VIDEO2.avi", 1, 200).array());
        handler.onUDPMessageReceived(file(reply(2, 1, 4 + 68, 4 + 68).putShort((short) 1).putShort((short) 2),
                "VIDEO3.avi", 5, 300).array());
        handler.setGetPhotoListListener((short) 1, this::record);
        handler.onUDPMessageReceived(file(reply(2, 3, 4 + 68, 4 + 68).putShort((short) 1).putShort((short) 0),
                "PHOTO1.jpg", 0, 400).array());
        assertEquals(3, results.size());
        assertEquals(0, results.get(0)[0]);
        assertEquals(1, results.get(1)[0]);
        assertEquals(1, results.get(2)[0]);
        SDFileBean first = ((ArrayList<SDFileBean>) results.get(0)[1]).get(0);
        assertEquals("VIDEO1.avi", first.fileName);
        assertEquals("/DCIM/", first.filePath);
        assertEquals(2026, first.fileTime.year);
        assertEquals(12, first.fileTime.month);
        assertEquals(7, first.fileTime.second);
        assertEquals(1, first.fileType);
        assertEquals(100, first.fileSize);
        SDFileBean locked = ((ArrayList<SDFileBean>) results.get(1)[1]).get(0);
        // VIDEO3 was sent with attribute 5 and must come back with filePermission 1. Attributes 1
        // and 0 give fileType 1 and 0.
        assertEquals(1, locked.filePermission);
        SDFileBean photo = ((ArrayList<SDFileBean>) results.get(2)[1]).get(0);
        assertEquals(0, photo.fileType);
    }

    @Test
    public void thumbnailDownloadAndDeleteAnswers() {
        handler.setGetFileThumbnailListener(this::record);
        // Thumbnail and download replies carry a status byte and then the file record, 1 + 68 = 69
        // bytes. Delete carries only the status byte. In each case the status byte is expected
        // back as the result code.
        handler.onUDPMessageReceived(file(reply(3, 1, 69, 69).put((byte) 0), "PHOTO1.jpg", 0, 500).array());
        handler.setDownloadFileListener(600, "VIDEO1.avi", this::record);
        handler.onUDPMessageReceived(file(reply(10, 1, 69, 69).put((byte) 1), "VIDEO1.avi", 1, 600).array());
        handler.setDeleteFileListener(this::record);
        handler.onUDPMessageReceived(reply(9, 1, 1, 1).put((byte) 2).array());
        assertEquals(3, results.size());
        assertEquals(0, results.get(0)[0]);
        assertEquals("PHOTO1.jpg", ((SDFileBean) results.get(0)[1]).fileName);
        assertEquals(1, results.get(1)[0]);
        assertEquals(600, ((SDFileBean) results.get(1)[1]).fileSize);
        assertEquals(2, results.get(2)[0]);
    }

    @Test
    public void newFileNoticesOfBothLengthsPostTheFile() {
        handler.onUDPMessageReceived(file(reply(0, 3, 68, 68), "VIDEO9.avi", 1, 900).array());
        // The second notice keeps the first 71 bytes: the header and 61 of the 68 body bytes the
        // header still declares, ending partway through the name. It must still post a file with
        // its path.
        byte[] full = file(reply(0, 3, 68, 68), "PHOTO9.jpg", 0, 0).array();
        byte[] shortNotice = new byte[71];
        System.arraycopy(full, 0, shortNotice, 0, 71);
        handler.onUDPMessageReceived(shortNotice);
        // Both notices go through the event bus and are awaited. The checks expect them in the
        // order they were sent.
        waitUntil("both notices", 1000, () -> events.size() == 2);
        FileBean video = (FileBean) events.get(0);
        assertEquals("VIDEO9.avi", video.fileName);
        assertEquals(1, video.fileType);
        assertEquals(900, video.fileSize);
        assertEquals("/DCIM/", ((FileBean) events.get(1)).filePath);
    }

    @Test
    public void tcpDataBecomesAThumbnailOrAFile() throws Exception {
        handler.setReceiveFileThumbnailListener(this::record);
        // A 64-byte header holds the marker and then 5, which matches the five data bytes that
        // follow; the rest is zero.
        byte[] header = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).putInt(0x4E574446).putInt(5).array();
        // The header is split into 40 + 24 bytes and the data into 3 + 2, so the pieces must be
        // joined across calls. The listener is expected to fire once, with all five bytes.
        handler.onTCPMessageReceived(java.util.Arrays.copyOf(header, 40));
        handler.onTCPMessageReceived(java.util.Arrays.copyOfRange(header, 40, 64));
        handler.onTCPMessageReceived(new byte[]{1, 2, 3});
        handler.onTCPMessageReceived(new byte[]{4, 5});
        assertEquals(1, results.size());
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, (byte[]) results.get(0)[1]);

        // With the thumbnail listener cleared and a 6-byte download of CLIP.avi set, further TCP
        // data must go to a file instead.
        handler.setReceiveFileThumbnailListener(null);
        handler.setDownloadFileListener(6, "CLIP.avi", null);
        handler.setReceiveFileListener(this::record);
        handler.onTCPMessageReceived(new byte[]{1, 2, 3, 4});
        // Mid-download, the data sits in CLIP.tmp in the image folder. After 4 of the 6 bytes the
        // listener gets code 0 with count 4. The last 2 bytes give code 1 and rename the file to
        // CLIP.avi, 6 bytes long.
        assertTrue(new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "CLIP.tmp").exists());
        handler.onTCPMessageReceived(new byte[]{5, 6});
        assertEquals(0, results.get(1)[0]);
        assertEquals(4, results.get(1)[1]);
        assertEquals(1, results.get(2)[0]);
        assertFalse(new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "CLIP.tmp").exists());
        assertEquals(6, new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH, "CLIP.avi").length());
    }
}
