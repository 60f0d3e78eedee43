// Replaces the support library class android.support.multidex.MultiDex.
package android.support.multidex;

import android.content.Context;

/** From API 21 on the platform loads every dex file itself, so there is nothing to install. */
public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
