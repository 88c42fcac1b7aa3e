/*
 * Tracks the TextureView's surface texture and attaches it to the shared media player as a
 * Surface. Each new, resized or updated texture is stored in the AppGlobals surfaceTexture field.
 * While the texture exists, checkAndRetry runs again every second through TextureRetryTask on the
 * handler. If no frame arrived since the previous pass, it asks AppGlobals to update its controls.
 * Destruction sets a flag that stops the loop at its next pass.
 */
package com.soldenix.android.foxtube;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import com.soldenix.android.foxtube.ui.Prefs;

final class TextureListener implements TextureView.SurfaceTextureListener {
   private boolean frameUpdated;
   private boolean wasDestroyed;
   private boolean destroyed;
   TextureListener(AppGlobals app) {
      this.player = app;
      this.handler = new Handler();
      this.frameUpdated = false;
      this.wasDestroyed = false;
      this.destroyed = false;
   }

   @Override
   public final void onSurfaceTextureAvailable(SurfaceTexture newTexture, int width, int height) {
      // The previous texture is released first only when the releaseTexture preference is on.
      if(player.surfaceTexture != null && Prefs.getBoolean2("releaseTexture")) {
         player.surfaceTexture.release();
      }
   
      player.surfaceTexture = newTexture;
      player.updateMinMaxPreviewSizesSrs();
   
      destroyed = false;
   
      int apiLevel = Build.VERSION.SDK_INT;
      if(AppGlobals.mediaPlayer != null) {
         AppGlobals.mediaPlayer.setSurface(new Surface(player.surfaceTexture));
      }
   
      checkAndRetry();
   }

   // Re-checks every second while the surface exists; updates the controller when no frame has arrived.
   final void checkAndRetry() {
      if(!destroyed) {
         if(!frameUpdated && AppGlobals.mediaPlayer != null) {
            AppGlobals.instance.updateControls();
         }
         // The flag is reset so that the next pass sees only frames that arrive within the coming
         // second.
         frameUpdated = false;
         handler.postDelayed(new TextureRetryTask(this), 1000L);
      }
   }

   final Handler handler;
   final AppGlobals player;
   @Override
   public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      destroyed = true;
      wasDestroyed = true;
      // Returning false tells the TextureView not to release the texture itself, leaving that to
      // the code that holds it.
      return false;
   }

   @Override
   public final void onSurfaceTextureSizeChanged(SurfaceTexture newTexture, int width, int height) {
      player.surfaceTexture = newTexture;
   }

   @Override
   public final void onSurfaceTextureUpdated(SurfaceTexture newTexture) {
      player.surfaceTexture = newTexture;
      // This is the flag checkAndRetry reads; any frame within the second suppresses the controls
      // update.
      frameUpdated = true;
   }
}
