/*
 * Names the search page sources, each with a fixed integer id from 0 to 2.
 */
package com.soldenix.android.foxtube;

public enum SearchSource {
    RESULT(0),
    HISTORY(1),
    SUGGESTION(2);

    public final int id;

    SearchSource(int id) {
        this.id = id;
    }
}
