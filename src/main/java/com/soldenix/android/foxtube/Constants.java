package com.soldenix.android.foxtube;

/**
 * Holds the host override that every network address goes through.
 */
public final class Constants {
    /** "" = the real hosts; e.g. "http://127.0.0.1:8089" = the local stand-in answers for every host */
    public static String base = System.getProperty("foxtube.base", "");

    /**
     * Returns real unless base is set; any non-empty base replaces every host.
     */
    public static String base(String real) {
        return base.length() == 0 ? real : base;
    }
}
