/*
 * Holds two integer playback-mode constants, 1 and 2, plus a private array listing both.
 */
package com.soldenix.android.foxtube;

final class PlaybackMode {
   private static final int MODES[];
   public static final int MODE_ONE;
   public static final int MODE_TWO;

   static {
      MODE_ONE = 1;
      MODE_TWO = 2;
      int modes[] = {MODE_ONE, MODE_TWO};
      MODES = modes;
   }

   protected PlaybackMode() {
   }
}
