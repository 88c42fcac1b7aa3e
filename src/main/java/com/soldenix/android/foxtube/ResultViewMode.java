/*
 * Names the three result tabs with fixed integer ids and maps an id back to its constant.
 */
package com.soldenix.android.foxtube;

public enum ResultViewMode {
    VIDEO(0),
    PLAYLIST(1),
    CHANNEL(2);

    public final int id;

    private ResultViewMode(int id) {
        this.id = id;
    }

    /**
     * A linear scan over the constants: for example, fromId(2) gives CHANNEL, while fromId(3)
     * throws IllegalArgumentException.
     */
    public static ResultViewMode fromId(int id) {
        ResultViewMode[] values = values();

        for (ResultViewMode rvm: values ) {
            if( rvm.id == id ) return rvm;
        }
        throw new IllegalArgumentException("Invalid ResultViewMode id: " + id);
    }
}
