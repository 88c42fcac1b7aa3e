/*
 * Runs a script in the activity's WebView and appends a call that hands the script's variable
 * result back through JavascriptCallback.returnResult, tagged with resultValue.
 */
package com.soldenix.android.foxtube;

import android.webkit.WebView;

import com.soldenix.android.foxtubefree.R;

final class JavascriptEvalRunnable implements Runnable {
    final MainActivity activity;
    final String script;
    final String resultValue;

    JavascriptEvalRunnable(MainActivity mainActivity, String js,
            String resultVal) {
        activity = mainActivity;
        script = js;
        resultValue = resultVal;
    }

    @Override
    public final void run() {
        try {
            MainActivity ma = MainActivity.instance;
            WebView webView = (WebView) ma.findViewById(R.id.webView);
            String value = script + "\n";
            // The script must define result. resultValue is placed between single quotes as is, so
            // "abc" gives returnResult(result,'abc').
            value += "window.JavaCallback.returnResult(result,'"
                    + resultValue + "')\n";
            // If a null activity or view stops this, no result is returned and a thread waiting on
            // waitLock is not woken.
            webView.loadUrl("javascript: " + value);
        } catch (NullPointerException ne) {
            // Activity or WebView not available.
        }
    }
}
