// Replaces the support library class android.support.v4.content.ContextCompat.
package android.support.v4.content;

import android.content.Context;

/** Static helpers over the framework's own calls (all present from API 23). */
public class ContextCompat {
    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
