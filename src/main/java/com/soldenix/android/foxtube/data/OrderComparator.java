/*
 * Sorts VideoItems ascending by their order field, returning -1, 0 or 1; PlaylistFile uses it to
 * restore a playlist's saved ordering after loading.
 */
package com.soldenix.android.foxtube.data;

import java.util.Comparator;

import com.soldenix.android.foxtube.model.VideoItem;

public final class OrderComparator implements Comparator {

    public OrderComparator() {
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        VideoItem item1 = (VideoItem) obj1;
        VideoItem item2 = (VideoItem) obj2;
        if (item1.order < item2.order)
            return -1;
        return item1.order <= item2.order ? 0 : 1;
    }
}
