/*
 * Turns each download-state constant into a case number from 1 to 5 that
 * VideoViewHolder.updateCacheStatus switches on. The table is filled once, when the class loads,
 * and is indexed by the constant minus one.
 */
package com.soldenix.android.foxtube.adapter;

import com.soldenix.android.foxtube.model.VideoState;

/**
 * VideoState ordinal mapping
 */
final class VideoStateMap {
    /**
     * Any state not listed below, such as UNCHECKED, keeps 0, which matches no case in the switch.
     */
    static final int[] ordinalMap = new int[VideoState.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time leaves only its slot at
        // zero and does not stop the class from loading.
        try {
            ordinalMap[VideoState.CACHED - 1] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError1) {
        }
        try {
            ordinalMap[VideoState.CACHING - 1] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError2) {
        }
        try {
            ordinalMap[VideoState.PENDING - 1] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError3) {
        }
        try {
            ordinalMap[VideoState.NOT_CACHED - 1] = 4;
        } catch (NoSuchFieldError localNoSuchFieldError4) {
        }
        try {
            ordinalMap[VideoState.BLOCKED - 1] = 5;
        } catch (NoSuchFieldError localNoSuchFieldError5) {
        }
    }
}
