/*
 * Orders strings ignoring case and is used to sort playlist names; the stored PlaylistManager is
 * never read, and non-String arguments throw ClassCastException.
 */
package com.soldenix.android.foxtube.data;

import java.util.Comparator;

final class CaseInsensitiveComparator implements Comparator {
	final PlaylistManager manager;

	CaseInsensitiveComparator(PlaylistManager playlistmanager) {
		manager = playlistmanager;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		return ((String) obj1).compareToIgnoreCase((String) obj2);
	}
}
