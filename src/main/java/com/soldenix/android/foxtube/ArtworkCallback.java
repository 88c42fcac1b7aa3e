package com.soldenix.android.foxtube;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.soldenix.android.foxtubefree.R;

final class ArtworkCallback implements
        com.e.b.ap {
   final AppGlobals globals;
   ArtworkCallback(AppGlobals app) {
      this.globals = app;

   }

   @Override
   public final void a() {
      try {
         Bitmap localBitmap = globals.albumArt.copy(globals.albumArt.getConfig(), true);
         globals.mediaSession.editMetadata(false).putBitmap(100, localBitmap).apply();
      } catch (IllegalStateException ex) {
         globals.albumArt = BitmapFactory.decodeResource(MainActivity.instance.getResources(), R.drawable.dummy_album_art);
         globals.mediaSession.editMetadata(false).putBitmap(100, globals.albumArt).apply();
      }


   }

   @Override
   public final void a(Bitmap bitmap) {
      Bitmap localBitmap = bitmap.copy(bitmap.getConfig(), true);
      globals.mediaSession.editMetadata(false).putBitmap(100, localBitmap).apply();
   }
}
