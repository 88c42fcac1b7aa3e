// Plain stand-in for the shrunk AdColony SDK 2.x log (com.jirbo.adcolony.ADCLog) that the app calls as
// com.jirbo.adcolony.aq; writes to android.util.Log.
package com.jirbo.adcolony;

import android.util.Log;

public final class aq {
    /** info */
    public static final aq c = new aq(Log.INFO);
    /** error */
    public static final aq d = new aq(Log.ERROR);

    private final int priority;

    private aq(int priority) {
        this.priority = priority;
    }

    /** println(message) */
    public void b(Object message) {
        Log.println(priority, "AdColony", String.valueOf(message));
    }
}
