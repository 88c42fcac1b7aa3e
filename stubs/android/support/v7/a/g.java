// Stand-in for the ProGuard-shrunk appcompat-v7 ActionBarActivity (n_2 = its delegate, n_2.b() = getSupportActionBar()).
package android.support.v7.a;

import android.support.v4.app.FragmentActivity;

public class g extends FragmentActivity {
    public final h n_2 = new h(this);
}
