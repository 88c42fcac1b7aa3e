/*
 * Callback for drawer selections; returning true lets the drawer close afterward.
 */
package com.soldenix.android.foxtube;

public abstract interface ItemFilter
{
  public abstract boolean onDrawerItemSelected(String name);
}
