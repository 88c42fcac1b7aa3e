// Plain stand-in for the shrunk AdColony SDK 2.x AdColony$1 (com.jirbo.adcolony.dq): run 120 s after configure, it
// lifts the block. Ads: no network.
package com.jirbo.adcolony;

public final class dq implements Runnable {
    @Override
    public void run() {
        a.p = false;
    }
}
