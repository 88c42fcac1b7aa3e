// Plain stand-in for the shrunk AdColony SDK 2.x AdColony$2 (com.jirbo.adcolony.dr): on resume, waits (up to 5 s) for
// the activity's window focus, then resumes the native ad views that pause left paused. Ads: no network.
package com.jirbo.adcolony;

import android.app.Activity;

public final class dr implements Runnable {
    private final Activity activity;

    public dr(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; !activity.hasWindowFocus(); i++) {
            if (a.j || i == 50) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ei view : a.R) {
                    if (view == null || !view.r || view.m) continue;
                    view.r = false;
                    if (view.N != null && !view.n) {
                        a.c.d.a("video_resumed", null, view.w);
                        view.N.start();
                    }
                }
            }
        });
    }
}
