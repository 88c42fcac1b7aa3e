// Plain stand-in for the shrunk AdColony SDK 2.x facade (com.jirbo.adcolony.AdColony) that the app calls as
// com.jirbo.adcolony.dp. Ads: no network.
package com.jirbo.adcolony;

public final class dp {
    /** advertising_id_ready */
    public static boolean a_3;
}
