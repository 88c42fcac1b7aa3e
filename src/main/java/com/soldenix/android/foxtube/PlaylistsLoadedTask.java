/*
 * Appends a loaded page to the fragment's playlists, re-sorts the whole list by title ignoring
 * case, and redraws the adapter. Because sorting follows every page, a later page can insert rows
 * above ones already shown.
 */
package com.soldenix.android.foxtube;

import java.util.ArrayList;
import java.util.Collections;

final class PlaylistsLoadedTask implements Runnable {
    final PlaylistFragment fragment;
    final ArrayList list;

    PlaylistsLoadedTask(PlaylistFragment fragment, ArrayList list) {
        this.fragment = fragment;
        this.list = list;
    }

    @Override
    public final void run() {
        fragment.playlists.addAll(this.list);
        Collections.sort(fragment.playlists, PlaylistFragment.TITLE_COMPARATOR);
        fragment.adapter.notifyDataSetChanged();
    }
}
