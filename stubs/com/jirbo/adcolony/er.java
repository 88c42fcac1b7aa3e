// Plain stand-in for the shrunk AdColony SDK 2.x AdColonyVideoAd (com.jirbo.adcolony.er). Ads: no network and nothing
// is shown: show() reports the ad started and then finished to its listener, posted on the main looper.
package com.jirbo.adcolony;

import android.os.Handler;
import android.os.Looper;

public final class er extends du {
    /** listener */
    public dv n;

    final String zoneId;

    public er(String zoneId) {
        this.zoneId = zoneId;
    }

    /** show() */
    public void e() {
        final dv listener = n;
        final er ad = this;
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                a.y = ad;
                if (listener != null) listener.b(ad);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                a.y = null;
                if (listener != null) listener.a(ad);
            }
        });
    }
}
