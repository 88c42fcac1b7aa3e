package com.soldenix.android.foxtube.backend;

import android.widget.ListView;

/**
 * Asked by FoxListView for the next page when the end of the list shows
 */
public interface PlaylistListener {
    void onReadMore(ListView list);
}
