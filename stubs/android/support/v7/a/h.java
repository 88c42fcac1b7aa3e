// Stand-in for the ProGuard-shrunk appcompat-v7 ActionBarActivityDelegate (b() = getSupportActionBar()).
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;

public class h {
    final Activity activity;

    h(Activity activity) {
        this.activity = activity;
    }

    // The support action bar over the framework one, or null when the window has none.
    public a b() {
        ActionBar bar = activity.getActionBar();
        return bar == null ? null : new a(bar);
    }
}
