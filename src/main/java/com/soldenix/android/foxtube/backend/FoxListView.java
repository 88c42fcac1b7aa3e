/*
 * Calls onReadMore once when the list is scrolled to its end, then stays quiet until
 * setIsLoading(false) is called.
 */
package com.soldenix.android.foxtube.backend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * ListView that asks its listener for the next page when its last item shows
 */
public class FoxListView extends ListView implements AbsListView.OnScrollListener {
    PlaylistListener listener;
    boolean isLoading;

    public FoxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnReadMoreListener(PlaylistListener listener) {
        this.listener = listener;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first visible 10, 5 shown and 15 in total gives 15 >= 15, so it fires; an empty
        // list never does. isLoading is set before the call so the scroll events that follow do
        // not ask again.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && listener != null && !isLoading) {
            isLoading = true;
            listener.onReadMore(this);
        }
    }
}
