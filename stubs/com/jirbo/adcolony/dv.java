// Plain stand-in for the shrunk AdColony SDK 2.x AdColonyAdListener (com.jirbo.adcolony.dv) that the app implements.
package com.jirbo.adcolony;

public interface dv {
    /** onAdColonyAdAttemptFinished(ad) */
    void a(du ad);

    /** onAdColonyAdStarted(ad) */
    void b(du ad);
}
