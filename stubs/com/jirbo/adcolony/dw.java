// Plain stand-in for the shrunk AdColony SDK 2.x AdColonyAdAvailabilityListener (com.jirbo.adcolony.dw) that the app
// implements.
package com.jirbo.adcolony;

public interface dw {
    /** onAdColonyAdAvailabilityChange(available, zoneId) */
    void a(boolean available, String zoneId);
}
