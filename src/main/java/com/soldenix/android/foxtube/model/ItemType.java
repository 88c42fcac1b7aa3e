/*
 * Kinds of media item; MediaItem.getKey puts this name in front of each item's id.
 */
package com.soldenix.android.foxtube.model;

public enum ItemType {
    VIDEO, PLAYLIST, CHANNEL
}
