// Stand-in for the ProGuard-shrunk appcompat-v7 ActionBar.LayoutParams (no-arg = MATCH_PARENT, MATCH_PARENT).
package android.support.v7.a;

import android.app.ActionBar;

public class c extends ActionBar.LayoutParams {
    public c() {
        super(MATCH_PARENT, MATCH_PARENT);
    }
}
