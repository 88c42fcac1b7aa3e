// Plain stand-in for the shrunk Google Play licensing ServerManagedPolicy (com.google.android.vending.licensing.ServerManagedPolicy)
// that the app builds as com.google.android.a.a.t. Licence: the checker i always refuses; this only holds what it is given.
package com.google.android.a.a;

import android.content.Context;

public class t {
    final Context context;
    final a_2 obfuscator;

    public t(Context context, a_2 obfuscator) {
        this.context = context;
        this.obfuscator = obfuscator;
    }
}
