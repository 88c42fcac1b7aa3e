// Plain stand-in for the shrunk AdColony SDK 2.x controller (com.jirbo.adcolony.ADCController; shrunk name unknown)
// that the app reaches as com.jirbo.adcolony.a.c. Ads: no network; configure only records the settings.
package com.jirbo.adcolony;

public final class ab {
    /** reporting manager */
    public final ac d = new ac();

    String clientOptions;
    String appId;
    String[] zoneIds;

    /** configure(clientOptions, appId, zoneIds) */
    public void a(String clientOptions, String appId, String... zoneIds) {
        this.clientOptions = clientOptions;
        this.appId = appId;
        this.zoneIds = zoneIds;
        aq.c.b("[ADC] configured " + appId);
    }
}
