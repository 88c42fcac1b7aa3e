/*
 * A drag only starts when the finger goes down inside a visible handle. from holds the item
 * position without headers, or -1 when no drag is active. Only the release position matters; the
 * moves in between are consumed without effect.
 */
package com.soldenix.android.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Drag to reorder: a touch that goes down on a row's handle and is released over another row
 * calls moveItem(from, to) on the list's ReorderListener.
 */
public final class ReorderTouchListener implements View.OnTouchListener {
    final ListView listView;
    final int handleId;
    final ReorderListener listener;
    int from = -1;

    public ReorderTouchListener(ListView listView, int handleId, ReorderListener listener) {
        this.listView = listView;
        this.handleId = handleId;
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            from = -1;
            int position = listView.pointToPosition(x, y);
            if (position == AdapterView.INVALID_POSITION) return false;
            // Subtracting the first visible position turns the adapter position into the index of
            // the row's child view.
            View handle = listView.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(handleId);
            if (handle == null || handle.getVisibility() != View.VISIBLE) return false;
            Rect rect = new Rect();
            handle.getDrawingRect(rect);
            // Converts the handle's rect into list coordinates, so it can be compared with the
            // touch point.
            listView.offsetDescendantRectToMyCoords(handle, rect);
            if (!rect.contains(x, y)) return false;
            // Touches on header rows give a negative value and are not taken.
            from = position - listView.getHeaderViewsCount();
            return from >= 0;
        }
        if (from < 0) return false;
        if (action == MotionEvent.ACTION_UP) {
            // the row under the finger; above or below the rows: the first or last one shown
            int to = listView.getFirstVisiblePosition();
            for (int i = 0; i < listView.getChildCount(); i++) {
                if (listView.getChildAt(i).getTop() <= y) to = listView.getFirstVisiblePosition() + i;
            }
            int count = listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
            // Example: with 1 header and 5 items, a release over adapter position 7 gives 7-1 = 6,
            // which is clamped to 4, the last item.
            to = Math.max(0, Math.min(to - listView.getHeaderViewsCount(), count - 1));
            if (to != from) listener.moveItem(from, to);
        }
        // A cancel ends the drag without a move.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) from = -1;
        return true;
    }
}
