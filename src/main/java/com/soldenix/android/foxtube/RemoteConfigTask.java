package com.soldenix.android.foxtube;

import android.os.AsyncTask;

import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtube.ui.Prefs;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Scanner;

// Reports the install to FoxTube's config server and keeps the configuration it answers in Prefs.
public final class RemoteConfigTask extends AsyncTask<Void, Void, JSONObject> {
    /**
     * Sent as l= on every ping, so set it before calling sendPing.
     */
    private static boolean verified;
    private static long lastPing;

    static void setEnabled(boolean licenceVerified) {
        verified = licenceVerified;
    }

    static void sendPing() {
        // lastPing is stamped before the request runs, so a failed request also waits the full
        // hour before pingIfDue retries.
        lastPing = System.currentTimeMillis();
        new RemoteConfigTask().execute();
    }

    // Asks again for a new configuration (e.g. when the watch page changed), at most once an hour.
    public static void pingIfDue() {
        // 3600000 ms is one hour. lastPing starts at 0, so the first call always pings.
        if (System.currentTimeMillis() - lastPing > 3600000L) {
            sendPing();
        }
    }

    @Override
    protected final JSONObject doInBackground(Void... params) {
        MainActivity activity = MainActivity.instance;
        try {
            String url = Constants.base("http://www.foxtube.example") + "/config?v=" + AppUtils.getVersionName()
                    + "&d=" + AppUtils.hash(activity) + "&k=" + activity.demoKey + "&s=" + activity.secret
                    + "&g=" + activity.active + "&l=" + verified
                    + "&m=" + URLEncoder.encode(String.valueOf(activity.errorMessage), "UTF-8");
            // The \A delimiter makes the whole body a single token. An empty body gives {}.
            try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(in.hasNext() ? in.next() : "{}");
            }
        } catch (Exception e) {
            // Any failure, network or bad JSON, gives null, which onPostExecute ignores.
            return null;
        }
    }

    @Override
    protected final void onPostExecute(JSONObject config) {
        if (config == null) return;
        for (Iterator<String> keys = config.keys(); keys.hasNext();) {
            String key = keys.next();
            Object value = config.opt(key);
            // Only Booleans and Integers keep their type. Longs, doubles, nested objects and
            // JSONObject.NULL are all stored as their string form.
            if (value instanceof Boolean) Prefs.putBoolean(key, (Boolean) value);
            else if (value instanceof Integer) Prefs.putInt(key, (Integer) value);
            else Prefs.putString(key, String.valueOf(value));
        }
    }
}
