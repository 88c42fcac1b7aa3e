/*
 * Refreshes the drawer after a login-state change by first rebuilding its items. When logged in,
 * it shows the account name with the part from '@' onward dimmed, sets a placeholder avatar, and
 * starts AccountImageLoader for the real one. When logged out, or when any step of that throws, it
 * shows the not-logged-in text and the default avatar.
 */
package com.soldenix.android.foxtube;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.soldenix.android.foxtubefree.R;

final class AccountInfoTask implements Runnable {
    final LoginStateReceiver receiver;

    AccountInfoTask(LoginStateReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        NavigationDrawerFragment fragment = receiver.fragment;
        fragment.populateDrawerItems();
        String accountName = null;
        boolean doesntHaveLogin = true;

        try {
            if (fragment.loggedIn) {
                accountName = MainActivity.getCredential().getSelectedAccountName();
                SpannableString sp = new SpannableString(accountName);
                int pos = accountName.indexOf("@");
                if (pos != -1) {
                    ForegroundColorSpan fcs = new ForegroundColorSpan(Color.argb(128, 255, 255, 255));
                    sp.setSpan(fcs, pos, accountName.length(), 0);
                }

                fragment.loginNameView.setText(sp, TextView.BufferType.SPANNABLE);
                // Placeholder until AccountImageLoader's target replaces it.
                fragment.profileButton.setImageResource(R.drawable.leftmenu_avatar_no);

                new AccountImageLoader(fragment, (byte) 0).execute(new Void[0]);
                doesntHaveLogin = false;
            }
        } catch (Exception e) {
        }

        if (doesntHaveLogin) {
            fragment.loginNameView.setText("Not Logged In");
            fragment.profileButton.setImageResource(R.drawable.leftmenu_avatar_no);
        }
    }
}
