// Replaces the support library class android.support.v7.widget.SnapHelper.
package android.support.v7.widget;

/**
 * Once attached, a scroll that comes to rest is finished by a smooth scroll that centres the row
 * nearest the middle; a fling goes to the row findTargetSnapPosition picks.
 */
public abstract class SnapHelper extends RecyclerView.OnFlingListener {
    private RecyclerView recyclerView;
    private final RecyclerView.OnScrollListener snapOnRest = new RecyclerView.OnScrollListener() {
        private boolean scrolled;

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
                scrolled = false;
                snapTo(nearestCentre());
            }
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            // Only vertical movement counts here, and snapping works only along the vertical axis;
            // the support library's SnapHelper counts movement on both axes.
            scrolled |= dy != 0;
        }
    };

    public void attachToRecyclerView(RecyclerView rv) {
        if (recyclerView == rv) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(snapOnRest);
            recyclerView.setOnFlingListener(null);
        }
        recyclerView = rv;
        if (rv != null) {
            if (rv.getOnFlingListener() != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }
            rv.addOnScrollListener(snapOnRest);
            rv.setOnFlingListener(this);
            snapTo(nearestCentre());
        }
    }

    /** The row a fling with this velocity ends on, or NO_POSITION. */
    public abstract int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // This stub has no minimum-velocity check, so any fling with a target snaps; the support
        // library's SnapHelper returns false for flings slower than the RecyclerView's minimum
        // fling velocity.
        int target = findTargetSnapPosition(recyclerView.getLayoutManager(), velocityX, velocityY);
        if (target == RecyclerView.NO_POSITION) {
            return false;
        }
        snapTo(target);
        return true;
    }

    int nearestCentre() {
        RecyclerView rv = recyclerView;
        int best = RecyclerView.NO_POSITION, bestDistance = Integer.MAX_VALUE;
        for (int i = 0; rv.getHeight() > 0 && i < rv.rowCount(); i++) {
            int distance = Math.abs(centreDistance(i));
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    private int centreDistance(int row) {
        RecyclerView rv = recyclerView;
        return (rv.rowTop(row) + rv.rowBottom(row)) / 2 - (rv.computeVerticalScrollOffset() + rv.viewport() / 2);
    }

    private void snapTo(int row) {
        if (row != RecyclerView.NO_POSITION && row < recyclerView.rowCount() && centreDistance(row) != 0) {
            recyclerView.smoothScrollBy(0, centreDistance(row));
        }
    }
}
