/*
 * Receives the login and logout requests that the navigation drawer's buttons and logout dialog
 * raise.
 */
package com.soldenix.android.foxtube;

public abstract interface LoginListener
{
  public abstract void onLogin();

  public abstract void onLogout();
}
