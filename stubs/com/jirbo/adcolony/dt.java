// Plain stand-in for the shrunk AdColony SDK 2.x AdColony$AdvertisingIdTask (com.jirbo.adcolony.dt). Ads: no network and
// no Play services, so no advertising id is read; it only marks the id step done.
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.AsyncTask;

public final class dt extends AsyncTask<Void, Void, Void> {
    public dt(Activity activity) {
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        dp.a_3 = true;
    }
}
