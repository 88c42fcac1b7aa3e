// Stand-in for the shrunk Picasso 2.x (com.squareup.picasso.Picasso) that the app calls as com.e.b.x; hands on to picasso 2.5.2.
package com.e.b;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class x {
    private static x instance;

    private final Context context;
    private final Picasso picasso;

    private x(Context context) {
        this.context = context;
        picasso = new Picasso.Builder(context).build();
    }

    /** Picasso.with(context): one loader per application context (a new one replaces the old, as under Robolectric;
     *  the old one is not shut down: its application, with the receiver it would unregister, is gone). */
    public static synchronized x a(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new x(app);
        }
        return instance;
    }

    /** load(url) */
    public ai a(String url) {
        return new ai(picasso.load(url));
    }
}
