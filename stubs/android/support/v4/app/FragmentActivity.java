// Stand-in for the ProGuard-shrunk support-v4 FragmentActivity (b() = supportInvalidateOptionsMenu()), built on android.app.Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    public void b() {
        invalidateOptionsMenu();
    }
}
