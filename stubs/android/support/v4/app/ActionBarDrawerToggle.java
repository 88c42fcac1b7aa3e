// Stand-in for the support-v4 ActionBarDrawerToggle (served only on Google's Maven), with the fields and members the
// app uses, built on android.app.ActionBar; it finds ic_drawer and the open/close strings itself.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    public final Activity mActivity;
    public final DrawerLayout mDrawerLayout;
    public boolean mDrawerIndicatorEnabled = true;
    public Drawable mThemeImage;
    public Drawable mDrawerImage;
    /**
     * In this stub the indicator is the fixed ic_drawer drawable, while the library's toggle uses
     * a slider whose position follows the drawer; syncState here only picks the description.
     */
    public Drawable mSlider;   // drawer indicator shown in the action bar
    public final int mDrawerImageResource;
    public final int mOpenDrawerContentDescRes;
    public final int mCloseDrawerContentDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout) {
        mActivity = activity;
        mDrawerLayout = drawerLayout;
        Resources res = activity.getResources();
        String pkg = activity.getPackageName();
        mDrawerImageResource = res.getIdentifier("ic_drawer", "drawable", pkg);
        mOpenDrawerContentDescRes = res.getIdentifier("navigation_drawer_open", "string", pkg);
        mCloseDrawerContentDescRes = res.getIdentifier("navigation_drawer_close", "string", pkg);
        mThemeImage = getThemeUpIndicator();
        mDrawerImage = mDrawerImageResource != 0 ? res.getDrawable(mDrawerImageResource) : null;
        mSlider = mDrawerImage;
    }

    public void syncState() {
        if (mDrawerIndicatorEnabled) {
            setActionBarUpIndicator(mSlider, mDrawerLayout.isDrawerOpen(Gravity.START)
                    ? mCloseDrawerContentDescRes : mOpenDrawerContentDescRes);
        }
    }

    public Drawable getThemeUpIndicator() {
        TypedArray ta = mActivity.obtainStyledAttributes(new int[] { android.R.attr.homeAsUpIndicator });
        Drawable result = ta.getDrawable(0);
        ta.recycle();
        return result;
    }

    public void setActionBarUpIndicator(Drawable drawable, int contentDescRes) {
        ActionBar actionBar = mActivity.getActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(drawable);
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
    }

    private void setDescription(int contentDescRes) {
        ActionBar actionBar = mActivity.getActionBar();
        if (mDrawerIndicatorEnabled && actionBar != null) {
            actionBar.setHomeActionContentDescription(contentDescRes);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setDescription(mCloseDrawerContentDescRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setDescription(mOpenDrawerContentDescRes);
    }
}
