/*
 * Callback that moves a list item from one position to another.
 */
package com.soldenix.android.widget;

public interface ReorderListener {
    void moveItem(int from, int to);
}
