/*
 * Record of one video's resolved streams, saved as JSON per video; quality defaults to 360.
 */
package com.soldenix.android.foxtube.data;

import java.util.HashSet;
import java.util.Set;

public class VideoInfo {
	public Set<String> availableQualities = new HashSet<>();
	public String quality = "360";
	public Boolean hasAudioStream = false;
	public String audioUrl;
	public String streamUrl;
}
