// Stand-in for the ProGuard-shrunk support-v4 ActionBarDrawerToggle (a() = syncState, b() = getThemeUpIndicator,
// a(Drawable, int) = setActionBarUpIndicator, a(View)/b(View) = onDrawerOpened/onDrawerClosed),
// built on android.app.ActionBar; it finds ic_drawer and the open/close strings itself.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

public class a implements DrawerLayout.DrawerListener {
    public final Activity a;
    public final DrawerLayout b;
    public boolean c = true;
    public Drawable d;   // theme up indicator
    public Drawable e;   // drawer image
    public Drawable f;   // drawer indicator shown in the action bar
    public final int g;  // drawer image resource
    public final int h;  // "open drawer" description
    public final int i;  // "close drawer" description

    public a(Activity activity, DrawerLayout drawerLayout) {
        a = activity;
        b = drawerLayout;
        Resources res = activity.getResources();
        String pkg = activity.getPackageName();
        g = res.getIdentifier("ic_drawer", "drawable", pkg);
        h = res.getIdentifier("navigation_drawer_open", "string", pkg);
        i = res.getIdentifier("navigation_drawer_close", "string", pkg);
        d = b();
        e = g != 0 ? res.getDrawable(g) : null;
        f = e;
    }

    public void a() {
        if (c) {
            a(f, b.b() ? i : h);
        }
    }

    public Drawable b() {
        TypedArray ta = a.obtainStyledAttributes(new int[] { android.R.attr.homeAsUpIndicator });
        Drawable result = ta.getDrawable(0);
        ta.recycle();
        return result;
    }

    public void a(Drawable drawable, int contentDescRes) {
        ActionBar actionBar = a.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
    }

    private void setDescription(int contentDescRes) {
        ActionBar actionBar = a.getActionBar();
        if (c && actionBar != null) {
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
    }

    @Override
    public void a(View drawerView) {
        setDescription(i);
    }

    @Override
    public void b(View drawerView) {
        setDescription(h);
    }
}
