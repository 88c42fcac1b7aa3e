/*
 * Turns touches on the video surface into player gestures while the static gesturesEnabled flag is
 * set; otherwise each touch is reported to the main activity and then handled by TextureView. The
 * GestureDetector calls back into this view: onDown resets the drag totals and mode, and the first
 * scroll past 10 pixels picks a mode from the drag direction and the starting column. Later
 * scrolls update a seek preview, the window brightness or the music volume. A horizontal seek is
 * committed only when the drag ends, either by a fling or by a finger lift that the detector does
 * not consume.
 */
package com.soldenix.android.foxtube;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.WindowManager;

import com.soldenix.android.foxtube.ui.FullscreenController;

public class FoxTextureView extends TextureView implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    private static final String TAG = FoxTextureView.class.getName();

    private GestureDetector gestureDetector;

    /**
     * Static, so one setting applies to every instance of this view.
     */
    public static boolean gesturesEnabled = false;

    /**
     * True from the moment a horizontal drag is recognized until the seek is issued; clearing it
     * keeps the fling path and the lift path from seeking twice.
     */
    boolean seeking = false;
    /**
     * Sums of the detector's scroll distances since onDown. The detector reports previous minus
     * current position, so dragging right or up gives negative totalDx or positive totalDy.
     */
    float totalDx = 0, totalDy = 0, screenWidth;
    int gestureMode = 0; // 0:undetermined, 1: seeking, 2: brightness, 3: touchpad, 4: Volume

    private float startBrightness;
    private int seekValue = 0, maxVolume = 0;
    private int startPosition = 0, duration = 0, seekSteps = 0;

    public FoxTextureView(Context context) {
        super(context);
        setupGestures();
    }


    public FoxTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestures();
    }

    public FoxTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupGestures();
    }

    private void setupGestures(){
        // Built with MainActivity.instance rather than the constructor's context, so that static
        // field is read at construction.
        gestureDetector = new GestureDetector(MainActivity.instance,this);
        gestureDetector.setOnDoubleTapListener(this);
    }


    private void seekToTarget(){
        // Uses startPosition and seekSteps captured during the last horizontal drag, at 1000 ms
        // per step, matching the preview computed in onScroll.
        int target = startPosition + seekSteps * 1000;
        AppGlobals.instance.seekTo(target);
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        // Clearing these on every down makes each gesture choose its mode afresh.
        totalDx = 0;
        totalDy = 0;
        gestureMode = 0;
        // Read on each touch, so a rotation takes effect on the next gesture.
        screenWidth = MainActivity.instance.getResources().getDisplayMetrics().widthPixels;

        return true;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        // Clearing seeking here stops onTouchEvent from committing the same seek again on the
        // lift.
        if(seeking){
            seekToTarget();
            seeking = false;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {}

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        totalDx += distanceX;
        totalDy += distanceY;
        // The mode is chosen only once per gesture, when the drag first exceeds 10 pixels on
        // either axis, and then holds until the next onDown.
        if(gestureMode == 0) {
            float horDistance = Math.abs(totalDx);
            float vertDistance = Math.abs(totalDy);

            if (Math.max(horDistance, vertDistance) > 10) {
                // Equal distances fall to the vertical branch.
                if (horDistance > vertDistance) {
                    gestureMode = 1;
                    seeking = true;
                    duration = AppGlobals.instance.getDuration();
                    startPosition = AppGlobals.instance.getCurrentPosition();
                } else {
                    // motionEvent is the down event, so the column is where the finger started.
                    // With widthPixels 1080, x below 360 controls brightness, x below 720 does
                    // nothing, and anything further right controls volume.
                    if (motionEvent.getX() < screenWidth / 3.0) { // brightness up/down
                        gestureMode = 2;
                        startBrightness = MainActivity.instance.getBrightness();
                    } else if (motionEvent.getX() < screenWidth * 2.0 / 3.0) { // touchpad area, no action
                        gestureMode = 3;
                    } else { // Volume up/down
                        gestureMode = 4;
                        seekValue = AppGlobals.instance.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        maxVolume = AppGlobals.instance.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    }
                }
            }

        }
        if(gestureMode == 1) { // Seek mode
            // Every 10 pixels is one second, truncated toward zero. Dragging right 55 pixels gives
            // totalDx -55, seekSteps 5 and a target of startPosition + 5000 ms.
            seekSteps = (int)(-totalDx/10);
            int target = startPosition + seekSteps * 1000;
            int shownPosition = 0;
            // The preview shows 0 for a target before the start, and duration - 500 for a target
            // past the end.
            if(target>=0){
                if(target > duration)
                    shownPosition = duration - 500;
                else
                    shownPosition = target;
            }
            MainActivity activity = MainActivity.instance;
            if(seekSteps >= 0){
                activity.showGestureIcon(3);
            } else{
                activity.showGestureIcon(4);
            }
            // formatTime receives whole seconds; 12,600 ms rounds to 13.
            activity.showGestureText(MainActivity.formatTime(Math.round(shownPosition/1000f)));

        }
        else if(gestureMode == 2){
            // 400 pixels of vertical drag spans the full 0 to 1 range. For example,
            // startBrightness 0.5 with an upward drag of 100 pixels gives 0.75.
            float newBrightness = startBrightness + (totalDy / 400);
            // The lower bound of 0.05 keeps the window from being set fully dark.
            if(newBrightness > 1.0f) newBrightness = 1.0f; else if(newBrightness < 0.05f) newBrightness = 0.05f;
            MainActivity activity = MainActivity.instance;
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.screenBrightness = newBrightness;
            activity.getWindow().setAttributes(attributes);

            int displayValue = (int)(newBrightness * 100);
            activity.showGestureIcon(0);

            activity.showGestureText(String.format("%d %%", displayValue));
        }
        else if(gestureMode == 4) { // volume
            // 50 pixels per volume step. Volume 7 with an upward drag of 120 pixels gives 9.4, and
            // volume 9 is set after truncation.
            float newVolume = seekValue + (totalDy / 50);
            if(newVolume > maxVolume) newVolume = maxVolume; else if(newVolume < 0) newVolume = 0;
            int intValue = (int)newVolume;
            AppGlobals.instance.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, intValue, 0);
            MainActivity activity = MainActivity.instance;
            // The percentage comes from the clamped float value, so 9.4 out of a maximum of 15
            // shows 62.
            int displayValue = (int)(100 * newVolume / maxVolume);
            // The other icon appears only when the value rounds down to 0 percent.
            if(displayValue == 0){
                activity.showGestureIcon(1);
            } else{
                activity.showGestureIcon(2);
            }
            activity.showGestureText(String.format("%d %%", displayValue));
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // Taps are ignored until libraryFragment exists; otherwise each confirmed single tap
        // toggles the player controls and refreshes them.
        if(MainActivity.instance.libraryFragment != null) {
            FullscreenController controller = MainActivity.instance.libraryFragment.playerControls;
            if (controller.isUiShown()) {
                controller.hideUi();
            } else {
                controller.showUi();
            }
            AppGlobals.instance.updateControls();
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With gestures off, the activity is told about the touch before TextureView's default
        // handling runs.
        if(gesturesEnabled){
            if (!gestureDetector.onTouchEvent(event)) {
                // A lift that ends a slow drag is not consumed by the detector, so a pending
                // horizontal seek is committed here instead of in onFling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (seeking) {
                        seeking = false;
                        seekToTarget();
                    }
                }
                return false;
            } else
                return true;

        } else {
            MainActivity.instance.onPlayerTouched();
            return super.onTouchEvent(event);
        }
    }
}
