// Stand-in for the shrunk Picasso 2.x Target (com.squareup.picasso.Target) that the app implements as com.e.b.ap;
// com.e.b.ai wraps it in a real picasso 2.5.2 Target.
package com.e.b;

import android.graphics.Bitmap;

public interface ap {
    /** onBitmapLoaded(bitmap, from) */
    void a(Bitmap bitmap);

    /** onBitmapFailed(errorDrawable) */
    void a();
}
