// Stand-in for the shrunk Picasso 2.x RequestCreator (com.squareup.picasso.RequestCreator; never named by the app, so
// its shrunk name is unknown) that com.e.b.x.a(String) returns; hands on to picasso 2.5.2.
package com.e.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.util.IdentityHashMap;
import java.util.Map;

public class ai {
    /** Picasso holds targets weakly: keep each wrapped target here until its request completes. */
    private static final Map<ap, Target> pending = new IdentityHashMap<ap, Target>();

    private final RequestCreator creator;

    ai(RequestCreator creator) {
        this.creator = creator;
    }

    /** resize(w, h) */
    public ai a(int width, int height) {
        creator.resize(width, height);
        return this;
    }

    /** into(ImageView, Callback) */
    public void a(ImageView view, Callback callback) {
        creator.into(view, callback);
    }

    /** into(Target); the same ap reuses its wrapper, so a new request replaces the earlier one as in Picasso */
    public void a(final ap target) {
        Target wrapper = pending.get(target);
        if (wrapper == null) {
            wrapper = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    pending.remove(target);
                    target.a(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    pending.remove(target);
                    target.a();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            pending.put(target, wrapper);
        }
        creator.into(wrapper);
    }
}
