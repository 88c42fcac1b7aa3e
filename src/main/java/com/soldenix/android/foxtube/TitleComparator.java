/*
 * Orders MediaItems by title ignoring case, so 'apple' sorts before 'Banana'; a null title on the
 * first item throws.
 */
package com.soldenix.android.foxtube;

import com.soldenix.android.foxtube.model.MediaItem;

import java.util.Comparator;

final class TitleComparator implements Comparator {
    TitleComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
        MediaItem mi1 = (MediaItem) o1;
        MediaItem mi2 = (MediaItem) o2;
        return mi1.title.compareToIgnoreCase(mi2.title);
    }
}
