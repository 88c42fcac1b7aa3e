// Plain stand-in for the shrunk AdColony SDK 2.x reporting manager (com.jirbo.adcolony.ADCReportingManager; shrunk name
// unknown) that the app reaches as com.jirbo.adcolony.a.c.d. Ads: no network; events are only logged.
package com.jirbo.adcolony;

public final class ac {
    /** track_ad_event(event, payload, ad) */
    public void a(String event, Object payload, du ad) {
        aq.c.b("[ADC] event " + event);
    }
}
