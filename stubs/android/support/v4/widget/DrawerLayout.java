// Stand-in for the support-v4 DrawerLayout (served only on Google's Maven), with the members the app calls,
// built on FrameLayout: a closed drawer is GONE, an open one is shown on top of the content.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    /**
     * The library's listener also has onDrawerSlide and onDrawerStateChanged; this stub calls only
     * these two.
     */
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener l) {
        listener = l;
    }

    // Absolute horizontal side (LEFT or RIGHT) of a child's layout_gravity, 0 if it is no drawer.
    private int side(View child) {
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int abs = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return (abs == Gravity.LEFT || abs == Gravity.RIGHT) ? abs : 0;
    }

    private void checkDrawer(View drawerView) {
        if (side(drawerView) == 0) {
            throw new IllegalArgumentException("View " + drawerView + " is not a sliding drawer");
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (side(child) != 0) {
            child.setVisibility(View.GONE);
        }
    }

    public View findDrawerWithGravity(int gravity) {
        int abs = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (side(child) != 0 && side(child) == abs) {
                return child;
            }
        }
        return null;
    }

    public static String gravityToString(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        return drawer != null && isDrawerOpen(drawer);
    }

    /**
     * The drawer shows at once and onDrawerOpened fires within this call; the library's
     * DrawerLayout slides it in and reports it when it settles.
     */
    public void openDrawer(View drawerView) {
        checkDrawer(drawerView);
        if (drawerView.getVisibility() != View.VISIBLE) {
            drawerView.setVisibility(View.VISIBLE);
            drawerView.bringToFront();
            if (listener != null) {
                listener.onDrawerOpened(drawerView);
            }
        }
    }

    public void closeDrawer(View drawerView) {
        checkDrawer(drawerView);
        if (drawerView.getVisibility() == View.VISIBLE) {
            drawerView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onDrawerClosed(drawerView);
            }
        }
    }

    public boolean isDrawerOpen(View drawerView) {
        checkDrawer(drawerView);
        return drawerView.getVisibility() == View.VISIBLE;
    }

    public static boolean isDrawerVisible(View drawerView) {
        return drawerView.getVisibility() == View.VISIBLE;
    }
}
