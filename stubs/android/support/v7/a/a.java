// Stand-in for the ProGuard-shrunk appcompat-v7 ActionBar (a(int) = setDisplayOptions, a(View, c) = setCustomView,
// b() = setDisplayShowTitleEnabled(true), c() = setNavigationMode(STANDARD)), over android.app.ActionBar.
package android.support.v7.a;

import android.app.ActionBar;
import android.view.View;

public class a {
    final ActionBar bar;

    a(ActionBar bar) {
        this.bar = bar;
    }

    public void a(int options) {
        bar.setDisplayOptions(options);
    }

    public void a(View view, c params) {
        bar.setCustomView(view, params);
    }

    public void b() {
        bar.setDisplayShowTitleEnabled(true);
    }

    public void c() {
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    public void hide() {
        bar.hide();
    }

    public void show() {
        bar.show();
    }
}
