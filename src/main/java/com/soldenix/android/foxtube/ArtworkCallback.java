/*
 * Serves as the Picasso target that puts album artwork into the media session's metadata under key
 * 100. A loaded bitmap is applied as a mutable copy. On failure the stored globals.albumArt is
 * reapplied instead, and if that throws IllegalStateException, the bundled placeholder replaces
 * it.
 */
package com.soldenix.android.foxtube;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.soldenix.android.foxtubefree.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

final class ArtworkCallback implements Target {
   final AppGlobals globals;
   ArtworkCallback(AppGlobals app) {
      this.globals = app;

   }

   @Override
   public final void onBitmapFailed(Drawable errorDrawable) {
      try {
         Bitmap localBitmap = globals.albumArt.copy(globals.albumArt.getConfig(), true);
         globals.mediaSession.editMetadata(false).putBitmap(100, localBitmap).apply();
      } catch (IllegalStateException ex) {
         // The placeholder is also stored in globals.albumArt, so later failures copy the
         // placeholder rather than the image that failed.
         globals.albumArt = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.dummy_album_art);
         globals.mediaSession.editMetadata(false).putBitmap(100, globals.albumArt).apply();
      }


   }

   @Override
   public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
      // A mutable copy is handed to the session, not Picasso's own bitmap.
      Bitmap localBitmap = bitmap.copy(bitmap.getConfig(), true);
      globals.mediaSession.editMetadata(false).putBitmap(100, localBitmap).apply();
   }

   @Override
   public final void onPrepareLoad(Drawable placeHolderDrawable) {
   }
}
