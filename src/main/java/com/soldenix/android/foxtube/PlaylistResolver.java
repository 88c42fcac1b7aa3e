/*
 * Picks a playlist name for a search keyword, based on the target_playlist preference, which
 * defaults to intelligent. A null keyword yields the default playlist. searchkeyword and any
 * unrecognised mode keep the keyword itself. currentplaylist uses the open playlist only when it
 * is local. directplay returns null. intelligent scores each existing playlist name against the
 * keyword, by edit distance plus a substring bonus, and keeps the best one if it scores at least
 * 0.5. The private min helper serves the edit-distance table.
 */
package com.soldenix.android.foxtube;

import android.preference.PreferenceManager;

import com.soldenix.android.foxtube.data.PlaylistManager;

public final class PlaylistResolver {
    public static String resolveTargetPlaylist(String fileName) {
        String targetPlaylist = fileName;
        // The preference is read on every call, so a settings change applies to the next
        // resolution.
        String targetPlaylistMode = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance).getString("target_playlist", "intelligent");

        if (fileName == null) {
            targetPlaylist = "Default Playlist";
        } else {
            if (targetPlaylistMode.equals("searchkeyword")) {
                // the search keyword itself is the playlist name

            } else if (targetPlaylistMode.equals("currentplaylist")) {
                if (AppGlobals.currentPlaylist != null && AppGlobals.currentPlaylist.getProvider().equals("local")) {
                    targetPlaylist = AppGlobals.currentPlaylist.getName();
                } else {
                    // Null is returned when no local playlist is open.
                    targetPlaylist = null;
                }
            } else if (targetPlaylistMode.equals("intelligent")) {
                // Starting at 0 means a playlist must score above 0 to be picked.
                float bestScore = 0;

                String searchQuery = fileName;

                // Held as a float so the score division below is not integer division.
                float searchQueryLength = searchQuery.length();
                for (String s : PlaylistManager.getInstance().playlistNames) {
                    if (s == null) {
                        continue;
                    }

                    // edit distance between the playlist name and the search keyword
                    int[][] distance = new int[s.length() + 1][fileName.length() + 1];

                    // Row 0 and column 0 give the cost of building a prefix from nothing: i
                    // deletions or j insertions.
                    for (int i = 0; i <= s.length(); i++)
                        distance[i][0] = i;
                    for (int j = 1; j <= fileName.length(); j++)
                        distance[0][j] = j;


                    // Each cell takes the cheapest of a deletion, an insertion, or a substitution
                    // that costs nothing when the characters match. The comparison is
                    // case-sensitive, so music against Music ends at a distance of 1.
                    for (int i = 1; i <= s.length(); i++)
                        for (int j = 1; j <= fileName.length(); j++)
                            distance[i][j] = min(distance[i - 1][j] + 1,
                                    distance[i][j - 1] + 1,
                                    distance[i - 1][j - 1] + ((s.charAt(i - 1) == fileName.charAt(j - 1)) ? 0 : 1));

                    // The score is the keyword length minus the distance, over the keyword length.
                    // For keyword music and playlist Music this gives (5-1)/5 = 0.8. It goes
                    // negative when the distance exceeds the keyword length.
                    float score = ((float) (searchQueryLength - distance[s.length()][fileName.length()])) / searchQueryLength;


                    // The bonus ignores case. Music is contained in music and starts it, so the
                    // example above becomes 0.8 + 0.5 = 1.3. A name found later in the keyword
                    // adds only 0.4.
                    String ss = fileName.toLowerCase();
                    String ss2 = s.toLowerCase();
                    if (ss.contains(ss2)) {
                        if (ss.startsWith(ss2)) {
                            score += 0.5;
                        } else {
                            score += 0.4;
                        }
                    }

                    new StringBuilder("distance ").append(s).append(" : ").append(score);
                    // Strict greater-than keeps the earlier playlist on a tie.
                    if (score > bestScore) {
                        targetPlaylist = s;
                        bestScore = score;
                    }
                }

                // no close enough match: keep the search keyword
                if (bestScore < 0.5) {
                    // For example, a best of 0.4 still falls back to the keyword, even when it
                    // comes only from a mid-keyword match.
                    targetPlaylist = fileName;
                }
            } else if (targetPlaylistMode.equals("directplay")) {
                targetPlaylist = null;
            }
        }
        return targetPlaylist;
    }

    /**
     * Returns the smallest of the three costs.
     */
    private static int min(int a, int b, int c) {
        int mi;

        mi = a;
        if (b < mi) {
            mi = b;
        }
        if (c < mi) {
            mi = c;
        }
        return mi;

    }
}
