// Stand-in for appcompat-v7's ActionBarActivity (served only on Google's Maven), on the framework android.app.Activity.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {

    // The support action bar over the framework one, or null when the window has none.
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper on every call, unlike appcompat, which keeps one.
        return bar == null ? null : new ActionBar(bar);
    }
}
