/*
 * Runs one cache policy pass; schedulePolicyCheck reposts this runnable every five seconds.
 */
package com.soldenix.android.foxtube.backend;

final class CacheRefresher implements Runnable {
  @Override
  public final void run() { VideoCache.schedulePolicyCheck(); }
}
