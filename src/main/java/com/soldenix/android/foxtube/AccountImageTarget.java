/*
 * Picasso target that puts a loaded bitmap into the profile button of the fragment held by its
 * AccountImageLoader; a failed or starting load leaves the button as it is.
 */
package com.soldenix.android.foxtube;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

// Puts the account's picture into the drawer's profile button.
final class AccountImageTarget implements Target {
    final AccountImageLoader loader;

    AccountImageTarget(AccountImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Reaches the button through the loader's fragment, so the loader must still hold that
        // fragment when the load completes.
        loader.fragment.profileButton.setImageBitmap(bitmap);
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
