package com.soldenix.android.foxtube;

import android.graphics.Bitmap;

// Puts the account's picture into the drawer's profile button.
final class AccountImageTarget implements com.e.b.ap {
    final AccountImageLoader loader;

    AccountImageTarget(AccountImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void a(Bitmap bitmap) {
        loader.fragment.profileButton.setImageBitmap(bitmap);
    }

    @Override
    public final void a() {
    }
}
