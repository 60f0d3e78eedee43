// Replaces the support library class android.support.v7.widget.PagerSnapHelper.
package android.support.v7.widget;

/** Snaps one row (a page) at a time: a fling moves to the next or the previous row. */
public class PagerSnapHelper extends SnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        if (first == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        int count = layoutManager.recyclerView.rowCount();
        boolean atTop = layoutManager.recyclerView.rowTop(first) == layoutManager.recyclerView.computeVerticalScrollOffset();
        // Only velocityY counts; the support class also pages horizontally.
        int target = velocityY > 0 ? first + 1 : atTop ? first - 1 : first;
        return Math.max(0, Math.min(target, count - 1));
    }
}
