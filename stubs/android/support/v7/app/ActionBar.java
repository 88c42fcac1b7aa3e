// Stand-in for appcompat-v7's ActionBar and ActionBar.LayoutParams (served only on Google's Maven), over the framework
// android.app.ActionBar.
package android.support.v7.app;

import android.view.View;

public class ActionBar {
    public static final int NAVIGATION_MODE_STANDARD = android.app.ActionBar.NAVIGATION_MODE_STANDARD;
    public static final int DISPLAY_SHOW_HOME = android.app.ActionBar.DISPLAY_SHOW_HOME;
    public static final int DISPLAY_HOME_AS_UP = android.app.ActionBar.DISPLAY_HOME_AS_UP;
    public static final int DISPLAY_SHOW_TITLE = android.app.ActionBar.DISPLAY_SHOW_TITLE;
    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    final android.app.ActionBar bar;

    /**
     * appcompat's ActionBar is abstract; this stub is a concrete wrapper that passes each call to
     * the framework bar.
     */
    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayOptions(int options) {
        bar.setDisplayOptions(options);
    }

    public void setCustomView(View view, LayoutParams params) {
        bar.setCustomView(view, params);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setNavigationMode(int mode) {
        bar.setNavigationMode(mode);
    }

    public void hide() {
        bar.hide();
    }

    public void show() {
        bar.show();
    }
}
