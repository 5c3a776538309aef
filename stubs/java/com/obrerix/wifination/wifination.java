/*
 * Stand-in for the camera maker's native video SDK (a device part, not to be had here). It keeps
 * the state the app's calls set and does no streaming: the real SDK posts the stream's frames as
 * Bitmaps on the EventBus under "ReceiveBMP".
 */
package com.obrerix.wifination;

public class wifination {

    public static boolean initialized;
    public static boolean receivingBitmaps;
    public static String playingFile;

    public static int naInit(String path) {
        initialized = true;
        return 0;
    }

    public static int naStop() {
        initialized = false;
        playingFile = null;
        return 0;
    }

    public static int naSetRevBmp(boolean receive) {
        receivingBitmaps = receive;
        return 0;
    }

    public static int naDisConnectedTCP() {
        playingFile = null;
        return 0;
    }

    public static int na4225StartPlay(String path, String fileName, int fileSize) {
        playingFile = fileName;
        return 0;
    }
}
