/*
 * Handles a pick in the video-quality dialog. qualityLabels and qualityValues are parallel lists
 * from the menu, so which indexes both. Choosing the current quality does nothing. Choosing
 * another stores it for the video, deletes the cached file, broadcasts a refresh and queues the
 * video for caching again.
 */
package com.soldenix.android.foxtube.ui;

import android.content.DialogInterface;

import com.soldenix.android.foxtube.backend.StreamSource;
import com.soldenix.android.foxtube.backend.VideoCache;
import com.soldenix.android.foxtube.data.VideoInfo;
import com.soldenix.android.foxtube.model.VideoItem;

import java.util.ArrayList;

final class VideoQualityListener
  implements DialogInterface.OnClickListener
{
  final String[] qualityLabels;
  final VideoInfo videoInfo;
  final ArrayList qualityValues;
  final VideoItem video;
  final String playlistName;

  VideoQualityListener(String[] qualityLabels, VideoInfo videoInfo, ArrayList qualityValues, VideoItem video, String playlistName)
  {
    this.qualityLabels = qualityLabels;
    this.videoInfo = videoInfo;
    this.qualityValues = qualityValues;
    this.video = video;
    this.playlistName = playlistName;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    String[] labels = this.qualityLabels;
    new StringBuilder("You selected: ").append(which).append(" , ").append(labels[which]);
    new StringBuilder("usedQuality: ").append(this.videoInfo.quality);
    new StringBuilder("qualityList.get(which): ").append((String)this.qualityValues.get(which));
    // Example: with current "720", a tap on the 360P row yields "360". setQuality then runs with
    // it, and the old file is deleted before the new download is queued.
    if (!((String)this.qualityValues.get(which)).equals(this.videoInfo.quality))
    {
      String quality = (String)this.qualityValues.get(which);
      StreamSource.setQuality(this.video.id, quality);
      VideoCache.deleteCache(this.video.id);
      Broadcasts.sendRefreshAll(this.video.id);
      String videoId = this.video.id;
      String playlistName = this.playlistName;
      VideoCache.enqueue(videoId);
    }
  }
}
