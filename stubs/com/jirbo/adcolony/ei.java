// Plain stand-in for the shrunk AdColony SDK 2.x AdColonyNativeAdView (com.jirbo.adcolony.ei): the state that pause and
// resume read and write. Ads: no network; the app never creates one.
package com.jirbo.adcolony;

import android.media.MediaPlayer;
import android.view.View;

public class ei {
    /** paused */
    public boolean r;
    /** finished */
    public boolean m;
    /** system pause guard */
    public boolean n;
    /** mp */
    public MediaPlayer N;
    /** static_image_view */
    public View D;
    /** ad */
    public du w;
}
