/*
 * Declares what a list source must supply: current item title, subtitle, thumbnail and URL,
 * readiness, per-position updates, a count, activation and refresh.
 */
package com.soldenix.android.foxtube;

public interface ListCallbacks {
    public String getTitle();
    public String getSubtitle();
    public String getThumbnail();
    public String getUrl();
    public boolean isReady();
    public boolean updateAt(int position, boolean loadThumbnail);
    public int getCount();
    public boolean setActive(boolean active);
    public void refresh();
}
