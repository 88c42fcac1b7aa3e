/*
 * Builds the main screen. It inflates the layout, hands its WebView to MainActivity, and hides the
 * full-screen controls until FullPlayerFragment shows them. It also registers the video texture
 * view and its surface listener with AppGlobals, and wires the seek bar to SeekBarListener.
 */
package com.soldenix.android.foxtube;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.soldenix.android.foxtubefree.R;

public final class MainFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater,
            final ViewGroup container, Bundle savedInstanceState) {
        final View localView = inflater.inflate(R.layout.fragment_main,
                container, false);

        MainActivity.instance.setupWebView((WebView) localView
                .findViewById(R.id.webView));

        // Controls start invisible; FullPlayerFragment.onResume makes them visible and onPause
        // hides them again.
        localView.findViewById(R.id.fullscreen_content_controls).setVisibility(
                View.INVISIBLE);

        AppGlobals player = AppGlobals.instance;
        FoxTextureView textureView = (FoxTextureView) localView
                .findViewById(R.id.texture_view);

        // AppGlobals keeps a single view, so each new view created here replaces the previous one.
        player.textureView = textureView;
        // The view is stored before the listener is set, so AppGlobals already holds it when
        // surface callbacks arrive.
        player.textureView.setSurfaceTextureListener(player.surfaceListener);

        SeekBar seekbar = (SeekBar) localView.findViewById(R.id.seekBar);
        seekbar.setOnSeekBarChangeListener(new SeekBarListener(this));

        return localView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}
