package com.soldenix.android.foxtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.soldenix.android.foxtubefree.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.Catalogue;
import standin.YouTubeStandIn;

// Runs the app from MainActivity under Robolectric against the local YouTube stand-in, on a catalogue the test builds.
// Each test class runs in a JVM of its own (surefire reuseForks=false); the app's singletons live as long as the JVM.
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Catalogue catalogue = new Catalogue();
    protected YouTubeStandIn server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected Application app;

    @Before
    public void setUpDevice() throws Exception {
        // The app takes its base URL from Constants.base, so this must be set before launch()
        // builds the activity. Otherwise the first requests go elsewhere.
        server = YouTubeStandIn.start(catalogue);
        Constants.base = server.baseUrl();
        app = RuntimeEnvironment.getApplication();
        // the installed app is signed
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[] {new Signature("30820122")};
        // A fixed device id, so every test runs on the same value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4d6f78a1c2b3e5f0");
        // the device's decoder: every stream plays for a minute
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the UI thread (and its clock) until the condition holds; background tasks run meanwhile.
    protected void waitFor(String what, BooleanSupplier condition) {
        // The limit is wall-clock time. idleFor moves the looper's own clock, which would
        // otherwise never reach the limit.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            // Each turn moves the UI clock 50 ms and sleeps 10 ms of real time, so background
            // threads get to run. Within 20 s that is at most about 2000 turns, or about 100 s of
            // UI time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of letting it go on unwaited.
                throw new AssertionError(e);
            }
        }
    }

    // A touch through the activity's window, at (x, y) of the view as it shows on screen.
    protected void touch(View v, long down, long at, int action, float x, float y) {
        int[] place = new int[2];
        v.getLocationInWindow(place);
        // The event goes to the decor view, so it needs window coordinates: the view's place in
        // the window plus (x, y).
        MotionEvent e = MotionEvent.obtain(down, at, action, place[0] + x, place[1] + y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(e);
        // The event is recycled only after dispatch has returned.
        e.recycle();
    }

    protected void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
        // Down and up share one down time, so they form one gesture. The 50 ms between them is
        // well under the long-press timeout, so it reads as a tap.
        touch(v, t, t + 50, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    // The page shown in the content area.
    protected android.app.Fragment page() {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    // Taps the drawer row with that query (the list's row 0 is the header).
    protected void tapDrawer(String query) {
        for (int i = 0; i < activity.drawer.drawerItems.size(); i++) {
            if (activity.drawer.drawerItems.get(i).query.equals(query)) {
                activity.drawer.drawerList.performItemClick(null, i + 1, i + 1);
                idle();
                return;
            }
        }
        fail("no drawer row " + query);
    }

    // Logs in from the drawer's login button, answering the account picker with an account the device holds.
    protected void logIn(String accountName) {
        // The account goes in first, so the name returned below is one the AccountManager knows.
        shadowOf(AccountManager.get(app)).addAccount(new Account(accountName, "com.google"));
        activity.drawer.loginButton.performClick();
        // The login button must have started the picker for a result. The assert checks that it is
        // the Google account chooser.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", picker.getAction());
        // Answers as the chooser would, with the picked name under KEY_ACCOUNT_NAME.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName));
        idle();
    }
}
