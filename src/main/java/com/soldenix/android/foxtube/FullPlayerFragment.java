/*
 * Runs the player in full screen. onResume takes over the activity: it hides the action bar, sets
 * the window fullscreen flag, stretches main_fragment to the whole screen, shows the overlay
 * controls, and builds a FullscreenController whose listener re-arms the auto-hide timer. onPause
 * undoes these steps and restores the normal video height. The handler and hideControlsTask fields
 * are shared with FullscreenControlsListener and AutoHideRunnable, and autoHideControls is static
 * so the listener can read it. Because onPause removes the pending hide and drops the handler, no
 * hide posted for this fragment fires after it pauses.
 */
package com.soldenix.android.foxtube;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.soldenix.android.foxtube.ui.FullscreenController;
import com.soldenix.android.foxtubefree.R;

public class FullPlayerFragment extends Fragment {
    public static final String TAG = FullPlayerFragment.class.getName();
    /**
     * Re-read from preferences on each onResume, with true as the default.
     */
    static boolean autoHideControls = true;
    FullscreenController playerControls;
    Handler handler;
    /**
     * The last display size applied to the controls by updateLayoutSize.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    /**
     * One instance per fragment, so removeCallbacks with it cancels exactly what postDelayed
     * queued.
     */
    Runnable hideControlsTask = new AutoHideRunnable(this);

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, Bundle savedInstanceState) {
        final View localView = inflater.inflate(
                R.layout.fragment_full_player, container, false);
        return localView;
    }

    @Override
    public final void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public final void onResume() {
        FoxTextureView textureView = (FoxTextureView) MainActivity.instance
                .findViewById(R.id.texture_view);
        // Touch gestures on the video are enabled only while in full screen; onPause turns them
        // back off.
        textureView.gesturesEnabled = true;
        textureView.setKeepScreenOn(true);
        AppGlobals.instance.resetOverlay();

        // Locks to landscape on either side, following the sensor, when "fullscreenlandscape" is
        // on, which is the default. Otherwise the orientation is left unchanged.
        if (PreferenceManager
                .getDefaultSharedPreferences(getActivity()).getBoolean(
                        "fullscreenlandscape", true)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        }
        
        // Enter fullscreen
        MainActivity instance = MainActivity.instance;
        instance.getSupportActionBar().hide();
        instance.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // MATCH_PARENT lets the video fill the screen now that the action bar is hidden.
        setVideoHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        
        // Determine autohide
        autoHideControls = PreferenceManager.getDefaultSharedPreferences(
                MainActivity.instance).getBoolean("autohidecontrols", true);

        // Show controls
        View playerControlsView = instance
                .findViewById(R.id.fullscreen_content_controls);
        View targetView = instance.findViewById(R.id.texture_view);
        playerControlsView.setVisibility(View.VISIBLE);

        // If handler already exists, cancel its pending auto-hide...
        if (handler != null) {
            // A handler left from an earlier resume may still hold a queued hide, which is removed
            // before the field is replaced.
            handler.removeCallbacks(hideControlsTask);
        }
        // ...and recreate
        handler = new Handler();

        // Set up listener
        playerControls = FullscreenController
                .create(instance,
                        targetView,
                        6);
        playerControls.init();
        // The listener receives every show and hide of the full-screen UI and is where the
        // five-second auto-hide gets armed.
        FullscreenControlsListener fullscreenListener = new FullscreenControlsListener(
                this, playerControlsView);
        playerControls.setListener(fullscreenListener);

        // Show controls initially.
        playerControls.showUi();
        AppGlobals.instance.updateControls();

        super.onResume();

        String title = "";
        // Any failure reading the title, such as there being no current snapshot, leaves the title
        // empty.
        try {
            title = AppGlobals.instance.currentSnapshot.title;
        } catch (Exception ignore) {
        }
        getActivity().setTitle(title);
        // Sizes the now visible controls to the full display.
        updateLayoutSize();
    }

    @Override
    public final void onPause() {
        MainActivity instance = MainActivity.instance;
        // Restoring orientation, the window flag and the action bar is wrapped so a failure there
        // does not stop the rest of the teardown.
        if (instance != null) {
            try {
                instance.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                instance.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                instance.getSupportActionBar().show();
            } catch (Exception ignoreEex) {
            }
        }

        // Exit fullscreen
        MainActivity instance1 = MainActivity.instance;
        instance1.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Relies on onResume having created the handler. Nulling it afterwards stops
        // FullscreenControlsListener from queuing new hides.
        handler.removeCallbacks(hideControlsTask);
        handler = null;

        // Exit fullscreen
        instance1.getSupportActionBar().show();
        // Returns to the fixed height from R.dimen.video_height for the normal layout.
        setVideoHeight(instance1.getResources().getDimensionPixelSize(R.dimen.video_height));

        // Hide controls
        View playerControlsView = instance1
                .findViewById(R.id.fullscreen_content_controls);
        View targetView = instance1.findViewById(R.id.texture_view);
        playerControlsView.setVisibility(View.INVISIBLE);

        // Reset system UI
        FullscreenController controller = FullscreenController
                .create(instance1,
                        targetView,
                        0);
        // A second controller, created with 0 instead of 6, is used only to show the system UI
        // again; playerControls is left as it is.
        controller.init();

        // Show system UI.
        controller.showUi();

        // Gestures and keep-screen-on are reset only when the activity existed at the start of
        // onPause; any failure there is ignored.
        if (instance != null) {
            try {
                FoxTextureView textureView = (FoxTextureView) instance
                        .findViewById(R.id.texture_view);

                textureView.gesturesEnabled = false;
                textureView.setKeepScreenOn(false);

                AppGlobals.instance.resetOverlay();
            } catch (Exception ignoree) {
            }
        }

        super.onPause();
    }

    // The video's area: the whole screen in full screen, its own above the pages outside.
    private static void setVideoHeight(int height) {
        View video = MainActivity.instance.findViewById(R.id.main_fragment);
        video.getLayoutParams().height = height;
        video.requestLayout();
    }

    /**
     * Sizes the controls layout to the current display in pixels, for example 1920 by 1080 in
     * landscape, replacing its earlier layout params.
     */
    final void updateLayoutSize() {
        Resources resources = getActivity().getResources();
        RelativeLayout reListLayout = (RelativeLayout) getActivity()
                .findViewById(R.id.fullscreen_content_controls);

        screenWidth = resources.getDisplayMetrics().widthPixels;
        screenHeight = resources.getDisplayMetrics().heightPixels;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight;

        reListLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
        // Rotation swaps the display width and height, so the controls are resized to match.
        updateLayoutSize();
    }
}
