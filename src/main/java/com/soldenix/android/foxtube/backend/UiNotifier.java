/*
 * Switches playback to the local proxy URL of the owner's video; notifyReady runs this on the UI
 * thread.
 */
package com.soldenix.android.foxtube.backend;

import com.soldenix.android.foxtube.AppGlobals;

final class UiNotifier implements Runnable {
  final VideoCache owner;
  UiNotifier(VideoCache owner) { this.owner = owner; }
  @Override
  public final void run() { AppGlobals.instance.playUrl(StreamSource.localUrl(owner.videoId)); }
}
