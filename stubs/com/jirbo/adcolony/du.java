// Plain stand-in for the shrunk AdColony SDK 2.x AdColonyAd (com.jirbo.adcolony.du) that the app's listener receives.
// Ads: no network.
package com.jirbo.adcolony;

public class du {
}
