/*
 * Receives a script result from the WebView page, stores it in MainActivity.searchResult, and
 * wakes every thread waiting on waitLock.
 */
package com.soldenix.android.foxtube;

import android.webkit.JavascriptInterface;

final class JavascriptCallback {
    final MainActivity activity;

    JavascriptCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @JavascriptInterface
    public final void returnResult(String resultValue, String name) {
        // Stored before notifyAll, so a woken waiter finds the new value.
        activity.searchResult = resultValue;
        synchronized (activity.waitLock) {
            activity.waitLock.notifyAll();
        }
    }

}
