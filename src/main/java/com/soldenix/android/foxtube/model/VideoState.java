package com.soldenix.android.foxtube.model;

/**
 * Cache/download state of a video (an enum in the original, used as its ordinal + 1)
 */
public final class VideoState {
    public static final int UNCHECKED = 1;
    public static final int INITIAL = UNCHECKED;
    public static final int CACHED = 2;
    public static final int CACHING = 3;
    public static final int DOWNLOADING = CACHING;
    public static final int PENDING = 4;
    public static final int INCOMPLETE = PENDING;
    public static final int NOT_CACHED = 5;
    public static final int BLOCKED = 6;

    public static int[] values() {
        return new int[]{UNCHECKED, CACHED, CACHING, PENDING, NOT_CACHED, BLOCKED};
    }
}
