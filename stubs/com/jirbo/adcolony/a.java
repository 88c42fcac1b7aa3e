// Plain stand-in for the shrunk AdColony SDK 2.x global state (com.jirbo.adcolony.ADC) that the app drives as
// com.jirbo.adcolony.a. Ads: no network; the flags and lists only hold what the app puts there.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

public final class a {
    /** activity */
    static Activity activity;
    /** controller */
    public static final ab c = new ab();
    /** initialized */
    public static boolean f;
    /** user_disabled */
    public static boolean h;
    /** finishing */
    public static boolean j;
    /** dont_resume */
    public static boolean k;
    /** show */
    public static boolean m;
    /** block */
    public static boolean p;
    /** disable_block */
    public static boolean q;
    /** resume_from_ad */
    public static boolean u;
    /** current_video: the ad being shown, or null */
    public static du y;
    /** v4vc_listener_list */
    public static final ArrayList<Object> P = new ArrayList<Object>();
    /** ad_availability_listener_list */
    public static final ArrayList<dw> Q = new ArrayList<dw>();
    /** native_ad_view_list */
    public static final ArrayList<ei> R = new ArrayList<ei>();
    /** ad_availability_map */
    public static HashMap<String, Boolean> S = new HashMap<String, Boolean>();

    /** set_activity(activity) */
    public static void a(Activity act) {
        activity = act;
    }

    /** initialize(activity) */
    public static void b(Activity act) {
        a(act);
    }
}
