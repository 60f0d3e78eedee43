// Replaces the support library class android.support.v7.widget.LinearSmoothScroller.
package android.support.v7.widget;

import android.content.Context;

/** Smooth scrolls until the target row sits at the start, at the end, or just in view. */
public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_START = -1, SNAP_TO_END = 1, SNAP_TO_ANY = 0;

    /**
     * Context is ignored here.
     */
    public LinearSmoothScroller(Context context) {
    }

    protected int getVerticalSnapPreference() {
        return SNAP_TO_ANY;
    }

    @Override
    int snapPreference() {
        return getVerticalSnapPreference();
    }
}
