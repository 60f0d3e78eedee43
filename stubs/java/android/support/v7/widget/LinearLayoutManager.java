// Replaces the support library class android.support.v7.widget.LinearLayoutManager.
package android.support.v7.widget;

import android.content.Context;

/** Rows one under the other, scrolled vertically (the only orientation the app uses). */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = RecyclerView.VERTICAL;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // The support class also allows horizontal and reversed layouts; this stub throws instead.
        if (orientation != VERTICAL || reverseLayout) {
            throw new UnsupportedOperationException("Only a vertical, top-to-bottom layout is supported");
        }
    }

    /** The first row at least partly in view, or NO_POSITION. */
    public int findFirstVisibleItemPosition() {
        return find(true, false);
    }

    /** The last row at least partly in view, or NO_POSITION. */
    public int findLastVisibleItemPosition() {
        return find(false, false);
    }

    private int find(boolean first, boolean completely) {
        RecyclerView rv = recyclerView;
        int n = rv == null || rv.getHeight() == 0 ? 0 : rv.rowCount();
        for (int k = 0; k < n; k++) {
            int i = first ? k : n - 1 - k;
            if (rv.rowShown(i, completely)) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
