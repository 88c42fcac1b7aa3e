/*
 * Decides, before each video play, whether to start playback directly or to first request an ad
 * for a zone. The decision uses a play credit count stored under the preference key plc, plus a
 * comparison of a stored string against a hash of the device id and three stored integers. The
 * pending video, callbacks and flag sit in static fields, so the a(du) callback can start the
 * deferred play after the ad. init must run once before any request, because it creates the single
 * instance that each request and the listener list refer to.
 */
package com.soldenix.android.foxtube;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.jirbo.adcolony.a;
import com.jirbo.adcolony.aq;
import com.jirbo.adcolony.dp;
import com.jirbo.adcolony.dq;
import com.jirbo.adcolony.dr;
import com.jirbo.adcolony.dt;
import com.jirbo.adcolony.du;
import com.jirbo.adcolony.dv;
import com.jirbo.adcolony.dw;
import com.jirbo.adcolony.ei;
import com.jirbo.adcolony.er;
import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtube.ui.Prefs;
import com.soldenix.android.foxtube.cache.VideoSnapshot;

import java.util.HashMap;

public final class VideoAdManager implements dv, dw {
    private static VideoAdManager instance;
    private static Boolean adPlaying = false;
    private static VideoSnapshot videoInfo = null;
    private static ListCallbacks callbacks = null;
    private static boolean dontShow = false;
    private static int adCount = 0;
    private static Boolean adRequested = false;

    /**
     * Checks run in this order. A matching hash plays at once. Otherwise, a positive credit with
     * no pending request plays and spends one credit. Otherwise, in the foreground, an ad is
     * requested and the play is deferred; in the background, the request is marked pending and
     * playback is paused.
     */
    public static Boolean showVideoAdThenPlay(VideoSnapshot videoInfo, ListCallbacks callbacks, boolean dontShow) {
        VideoAdManager.videoInfo = videoInfo;
        VideoAdManager.callbacks = callbacks;
        VideoAdManager.dontShow = dontShow;

        adCount = Prefs.getInt2("plc");

        int ai1 = Prefs.getInt2("ov1");
        int ai2 = Prefs.getInt2("ov2");
        int ai3 = Prefs.getInt2("ov3");
        String s4 = Prefs.getString2("ov4");

        // s5 hashes the device id, appends ov1, ov2 and ov3 as decimal text, then hashes the
        // result again. Ads are skipped entirely only when this equals the stored ov4 string.
        String s5 = AppUtils.hash(AppUtils.hash(AppUtils.getDeviceId())+String.valueOf(ai1)+String.valueOf(ai2)+String.valueOf(ai3));

        boolean remove_ad = (s4.equals(s5));

        if (remove_ad) {
            return AppGlobals.instance.playVideo(videoInfo, callbacks, dontShow);
        } else if(adCount > 0 && adRequested == false) {
            // With plc at 3, this plays immediately and stores 2.
            adjustPlayCount(-1);
            return AppGlobals.instance.playVideo(videoInfo, callbacks, dontShow);
        }
        else if(AppGlobals.inBackground == false){
            adRequested = false;
            er zoneAd = new er("YOUR_ADCOLONY_ZONE_ID");
            zoneAd.n = instance;
            zoneAd.e();
        } else {
            // requestAdIfPending issues this deferred request once the app is back in the
            // foreground.
            adRequested = true;
            AppGlobals.instance.pausePlayback();
        }
        // True is returned for both deferred cases, even though playback has not started yet.
        return true;
    }

    public static void pauseAds() {
        aq.c.b("[ADC] AdColony pause called.");
        a.k = true;
        for (int i = 0; i < a.R.size(); i++) {
            if (a.R.get(i) != null) {
                ei videoAd = a.R.get(i);
                videoAd.r = true;
                if ((videoAd.N != null) && (!videoAd.m) && (videoAd.N.isPlaying())) {
                    if (a.m)
                        videoAd.D.setVisibility(View.VISIBLE);
                    if ((!videoAd.m) && (videoAd.N != null) && (videoAd.N.isPlaying()) && (!videoAd.n)) {
                        a.c.d.a("video_paused", null, videoAd.w);
                        videoAd.N.pause();
                    }
                }
            }
        }
    }

    /**
     * The sum is clamped at zero and written back to plc on every change.
     */
    private static void adjustPlayCount(int ai) {
        adCount = ai + adCount;
        if (adCount < 0)
            adCount = 0;
        Prefs.putInt("plc",adCount);
    }


    /**
     * The instance is created first, because the listener list and each zone request refer to it.
     */
    public static void init(MainActivity parent) {
        instance = new VideoAdManager();
        String[] zones = new String[1];
        zones[0] = "YOUR_ADCOLONY_ZONE_ID";

        dp.a_3 = false;
        // The executor call requires API 11; older versions fall back to execute.
        if (Build.VERSION.SDK_INT >= 11) {
            dt dt1 = new dt(parent);
            dt1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            dt dt1 = new dt(parent);
            dt1.execute(new Void[0]);
        }

        a.R.clear();
        Handler handler = new Handler();

        dq task = new dq();

        setup:
        {
            // The labelled block lets a set a.h leave the block early while still reaching the
            // listener registration after it.
            if ((!a.p) || (a.q))
            {
                // AdColony was disabled
                if (a.h)
                    break setup;
                a.b(parent);
                a.c.a("version:1.0,store:google", "YOUR_ADCOLONY_APP_ID", zones);
                a.f = true;
                a.p = true;
                handler.postDelayed(task, 120000L);
            }
            if (a.y == null)
                a.m = true;
            a.P.clear();
            a.Q.clear();
            a.S = new HashMap();
            // This loop runs exactly once, for i = 0, the only zone.
            for (int i = 0; ; i++)
            {
                if (i > 0)
                    break;
                a.S.put(zones[i], Boolean.valueOf(false));
            }
        }
        // The contains check keeps repeated init calls from adding the instance twice.
        if (!a.Q.contains(instance))
            a.Q.add(instance);
    }

    /**
     * Returns true only when a request was pending and the app is in the foreground. adRequested
     * stays true until a callback clears it.
     */
    public static Boolean requestAdIfPending() {
        if(adRequested){
            if(AppGlobals.inBackground == false) {
                er zoneAd = new er("YOUR_ADCOLONY_ZONE_ID");
                zoneAd.n = instance;
                zoneAd.e();
                return true;
            }
        }
        return false;
    }

    public static void resumeAds(MainActivity parent) {
        aq.c.b("[ADC] AdColony resume called.");
        a.k = false;
        a.a(parent);
        a.j = false;
        // A null parent sets a.h, which makes a later init leave its set-up block early.
        if (parent == null)
        {
            aq.d.b("Activity reference is null. Disabling AdColony.");
            a.h = true;
        }
        else
        {
            new Thread(new dr(parent)).start();
            a.u = false;
        }
    }

    @Override
    public final void a(du duParm) {
        if ((videoInfo != null) && (callbacks != null)) {
            AppGlobals.instance.playVideo(videoInfo, callbacks, dontShow);
        }
        if(adPlaying) {
            int ai = Prefs.getInt2("ov2");
            if (ai == 0) // default is 5
                ai = 5;
            adjustPlayCount(ai);
            adPlaying = false;
        }
        adRequested = false;
    }

    @Override
    public final void a(boolean abParm, String stringParm) {
    }

    @Override
    public final void b(du duParm) {
        // Marks the ad as playing so a(du) grants credits, clears the pending request, and pauses
        // any video that is playing.
        adPlaying = true;
        adRequested = false;
        if(AppGlobals.instance.playing) {
            AppGlobals.instance.pausePlayback();
        }

    }
}
