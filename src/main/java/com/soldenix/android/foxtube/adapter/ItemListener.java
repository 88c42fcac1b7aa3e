/*
 * Empty marker interface for the listener held by BaseItemAdapter.
 */
package com.soldenix.android.foxtube.adapter;

public interface ItemListener {
}
