/*
 * Runnable posted one second ahead by TextureListener; running it calls checkAndRetry again, which
 * posts the next task and keeps the loop going.
 */
package com.soldenix.android.foxtube;

final class TextureRetryTask implements Runnable {
   final TextureListener textureListener;
   TextureRetryTask(TextureListener listener) {
      this.textureListener = listener;

   }

   @Override
   public final void run() {
      this.textureListener.checkAndRetry();
   }
}
