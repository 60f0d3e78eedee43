// Replaces the support library class android.support.v7.widget.RecyclerView.
package android.support.v7.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical scrolling list. Every notify call of the adapter makes (by view type) and binds a
 * holder for every row at once; holders follow their rows through removals.
 * Only the rows inside the view are attached as children, in adapter order, laid out at their
 * place minus the scroll offset. Drags, flings and smooth scrolls tell the scroll listeners.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0, SCROLL_STATE_DRAGGING = 1, SCROLL_STATE_SETTLING = 2;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final int touchSlop, minFling, maxFling;
    private Adapter adapter;
    private LayoutManager layout;
    private ItemAnimator itemAnimator = new DefaultItemAnimator();
    private OnFlingListener flingListener;
    /** tops[i]: row i's top in the content (margins included); tops[count]: the content height. */
    private int[] tops = {0};
    private int offset, pendingPosition = NO_POSITION, scrollState;
    private boolean binding;
    private Runnable settle;
    private VelocityTracker velocity;
    private float downY, lastY;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.observers.remove(this);
        }
        removeAllViews();
        for (ViewHolder h : holders) {
            h.position = NO_POSITION;
        }
        holders.clear();
        offset = 0;
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observers.add(this);
        }
        rebind();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        this.layout = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        relayout();
    }

    public LayoutManager getLayoutManager() {
        return layout;
    }

    /**
     * The animator is stored but never used, so rows change at once; the support class animates
     * adds, removals and moves with it.
     */
    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    public void setOnFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    public OnFlingListener getOnFlingListener() {
        return flingListener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        scrollListeners.remove(listener);
    }

    // ---- adapter changes ----

    /** Drops the holders of removed rows (the later ones move up), then binds every row again. */
    void dataChanged(int removedStart, int removedCount) {
        // Notices that arrive while rows are being bound are dropped here; the support class
        // throws IllegalStateException when notified during a layout.
        if (binding) {
            return;
        }
        for (int i = 0; i < removedCount && removedStart < holders.size(); i++) {
            holders.remove(removedStart).position = NO_POSITION;
        }
        rebind();
    }

    /**
     * Unlike the support class, which binds only the rows near the view and recycles holders, this
     * gives every row its own holder and binds all of them on each notify call.
     */
    private void rebind() {
        int count = adapter == null ? 0 : adapter.getItemCount();
        binding = true;
        try {
            while (holders.size() > count) {
                holders.remove(holders.size() - 1).position = NO_POSITION;
            }
            for (int i = 0; i < count; i++) {
                int type = adapter.getItemViewType(i);
                ViewHolder h = i < holders.size() ? holders.get(i) : null;
                if (h == null || h.viewType != type) {
                    if (h != null) {
                        h.position = NO_POSITION;
                    }
                    h = adapter.onCreateViewHolder(this, type);
                    h.viewType = type;
                    if (i < holders.size()) {
                        holders.set(i, h);
                    } else {
                        holders.add(h);
                    }
                }
                h.position = i;
                adapter.onBindViewHolder(h, i);
            }
        } finally {
            binding = false;
        }
        requestLayout();
        if (getWidth() > 0) {
            measureRows(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        relayout();
    }

    // ---- measuring and laying out ----

    private void measureRows(int widthSpec, int heightSpec) {
        int n = holders.size();
        tops = new int[n + 1];
        int vertical = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < n; i++) {
            View v = holders.get(i).itemView;
            LayoutParams lp = params(v);
            int ws = getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int hs;
            if (lp.height >= 0) {
                hs = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.MATCH_PARENT && MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) {
                hs = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(heightSpec) - vertical), MeasureSpec.getMode(heightSpec));
            } else {
                hs = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            v.measure(ws, hs);
            tops[i + 1] = tops[i] + lp.topMargin + v.getMeasuredHeight() + lp.bottomMargin;
        }
    }

    private LayoutParams params(View v) {
        if (!(v.getLayoutParams() instanceof LayoutParams)) {
            v.setLayoutParams(v.getLayoutParams() == null ? generateDefaultLayoutParams() : generateLayoutParams(v.getLayoutParams()));
        }
        return (LayoutParams) v.getLayoutParams();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureRows(widthSpec, heightSpec);
        int width = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? getSuggestedMinimumWidth() : MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(width, resolveSize(tops[tops.length - 1] + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        relayout();
    }

    int viewport() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    int rowTop(int i) {
        return tops[i];
    }

    int rowBottom(int i) {
        return tops[i + 1];
    }

    int rowCount() {
        return tops.length - 1;
    }

    boolean rowShown(int i, boolean completely) {
        int top = tops[i], bottom = tops[i + 1], end = offset + viewport();
        if (completely) {
            return top >= offset && bottom <= end && top < end;
        }
        return top < end && (bottom > offset || top == bottom && top >= offset);
    }

    /** Clamps the offset and attaches and places the rows that are in view. */
    private void relayout() {
        if (rowCount() != holders.size()) {
            return;
        }
        int n = holders.size();
        if (pendingPosition != NO_POSITION && pendingPosition < n) {
            offset = tops[pendingPosition];
            pendingPosition = NO_POSITION;
        }
        offset = Math.max(0, Math.min(offset, tops[n] - viewport()));
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < n && layout != null && getHeight() > 0; i++) {
            if (rowShown(i, false)) {
                shown.add(holders.get(i).itemView);
            }
        }
        for (int c = getChildCount() - 1; c >= 0; c--) {
            if (!shown.contains(getChildAt(c))) {
                removeViewInLayout(getChildAt(c));
            }
        }
        for (int k = 0; k < shown.size(); k++) {
            View v = shown.get(k);
            if (v.getParent() != this) {
                addViewInLayout(v, k, params(v), true);
            }
            LayoutParams lp = params(v);
            int top = getPaddingTop() + tops[indexOf(v)] - offset + lp.topMargin;
            int left = getPaddingLeft() + lp.leftMargin;
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
        invalidate();
    }

    private int indexOf(View itemView) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).itemView == itemView) {
                return i;
            }
        }
        return NO_POSITION;
    }

    /** The adapter position of an attached child view, or NO_POSITION. */
    int positionOf(View child) {
        return child.getParent() == this ? indexOf(child) : NO_POSITION;
    }

    // ---- scrolling ----

    @Override
    public int computeVerticalScrollOffset() {
        return offset;
    }

    @Override
    public int computeVerticalScrollRange() {
        return tops[tops.length - 1];
    }

    @Override
    public int computeVerticalScrollExtent() {
        return viewport();
    }

    @Override
    public void scrollBy(int x, int y) {
        if (layout != null) {
            scrollStep(y);
        }
    }

    /** Moves the content by dy (clamped to its ends), telling the listeners what moved. */
    private int scrollStep(int dy) {
        int old = offset;
        offset += dy;
        relayout();
        int moved = offset - old;
        // Listeners hear only non-zero moves here; the support class also calls onScrolled with 0,
        // 0 after a layout changes the visible rows.
        if (moved != 0) {
            for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
                l.onScrolled(this, 0, moved);
            }
        }
        return moved;
    }

    public void scrollToPosition(int position) {
        stopScroll();
        pendingPosition = position;
        relayout();
    }

    public void smoothScrollBy(int dx, int dy) {
        if (layout != null && dy != 0) {
            settle(dy);
        }
    }

    /** Scrolls by distance over a quarter second, in frames of 16 ms, settling. */
    void settle(int distance) {
        MAIN.removeCallbacks(settle);
        setScrollState(SCROLL_STATE_SETTLING);
        // Each frame covers an equal share of the distance at 20 px per frame, capped at 15 frames
        // of 16 ms, so 100 px takes 5 frames and 300 px or more takes 15. The support class eases
        // its scrolls with an interpolator instead.
        int frames = Math.max(1, Math.min(15, Math.abs(distance) / 20));
        settle = new Runnable() {
            int frame, done;

            @Override
            public void run() {
                int target = distance * ++frame / frames;
                scrollStep(target - done);
                done = target;
                if (frame < frames) {
                    MAIN.postDelayed(this, 16);
                } else {
                    settle = null;
                    setScrollState(SCROLL_STATE_IDLE);
                }
            }
        };
        MAIN.postDelayed(settle, 16);
    }

    /** Smooth scrolls so that the scroller's target row sits where its snap preference says. */
    void smoothScrollTo(SmoothScroller scroller) {
        int n = holders.size();
        if (n == 0 || viewport() == 0) {
            return;
        }
        int t = Math.max(0, Math.min(scroller.getTargetPosition(), n - 1));
        int toStart = tops[t] - offset, toEnd = tops[t + 1] - offset - viewport();
        int snap = scroller.snapPreference();
        int d = snap < 0 ? toStart : snap > 0 ? toEnd : toStart < 0 ? toStart : Math.max(0, Math.min(toStart, toEnd));
        settle(d);
    }

    private void stopScroll() {
        MAIN.removeCallbacks(settle);
        settle = null;
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            for (OnScrollListener l : new ArrayList<>(scrollListeners)) {
                l.onScrollStateChanged(this, state);
            }
        }
    }

    private boolean fling(int velocityX, int velocityY) {
        if (layout == null || Math.abs(velocityY) < minFling) {
            return false;
        }
        if (flingListener == null || !flingListener.onFling(velocityX, velocityY)) {
            // A fling here scrolls a quarter of the velocity in pixels, so 4000 px/s moves 1000 px
            // over 15 frames, unlike the support class, which decelerates with an OverScroller.
            settle(velocityY / 4);
        }
        return true;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && scrollState == SCROLL_STATE_SETTLING) {
            MAIN.removeCallbacks(settle);
            settle = null;
            track(e);
            setScrollState(SCROLL_STATE_DRAGGING);
            return true;
        }
        track(e);
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        track(e);
        return true;
    }

    private void track(MotionEvent e) {
        if (layout == null) {
            return;
        }
        if (velocity == null) {
            velocity = VelocityTracker.obtain();
        }
        velocity.addMovement(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(e.getY() - downY) > touchSlop
                        && canScrollVertically(e.getY() < downY ? 1 : -1)) {
                    lastY = e.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int d = (int) (lastY - e.getY());
                    scrollStep(d);
                    lastY -= d;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    velocity.computeCurrentVelocity(1000, maxFling);
                    boolean flung = e.getActionMasked() == MotionEvent.ACTION_UP && fling(0, (int) -velocity.getYVelocity());
                    if (!flung || settle == null) {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                velocity.recycle();
                velocity = null;
                break;
        }
    }

    // ---- layout params ----

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    // ---- nested types ----

    /** Makes and binds the holders; each notify call rebinds the list. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> observers = new ArrayList<>();
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        /** Holders follow their rows by position here, so stable ids change nothing. */
        public void setHasStableIds(boolean hasStableIds) {
        }

        private void changed(int removedStart, int removedCount) {
            for (RecyclerView rv : new ArrayList<>(observers)) {
                rv.dataChanged(removedStart, removedCount);
            }
        }

        public final void notifyDataSetChanged() {
            changed(0, 0);
        }

        /**
         * Any change notice rebinds every row here, whereas the support class rebinds only the
         * changed positions.
         */
        public final void notifyItemChanged(int position) {
            changed(0, 0);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            changed(0, 0);
        }

        public final void notifyItemRemoved(int position) {
            // A removal drops that row's holder and rebinds the rest at once, without the support
            // class's removal animation.
            changed(position, 1);
        }
    }

    /** A row's view and its place in the adapter. */
    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION, viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }

    }

    /** Places the rows; see LinearLayoutManager. */
    public abstract static class LayoutManager {
        /**
         * Rows are measured and placed by RecyclerView itself here, whereas the support
         * LayoutManager does that work. This one only keeps the link back for scrolling and view
         * lookups.
         */
        RecyclerView recyclerView;

        public void scrollToPosition(int position) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(position);
            }
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (recyclerView != null) {
                recyclerView.smoothScrollTo(smoothScroller);
            }
        }

        /** The attached view of the row at position, or null. */
        public View findViewByPosition(int position) {
            for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
                if (recyclerView.positionOf(recyclerView.getChildAt(i)) == position) {
                    return recyclerView.getChildAt(i);
                }
            }
            return null;
        }
    }

    /** Scrolls to a target row; see LinearSmoothScroller. */
    public abstract static class SmoothScroller {
        private int targetPosition = NO_POSITION;

        public void setTargetPosition(int targetPosition) {
            this.targetPosition = targetPosition;
        }

        public int getTargetPosition() {
            return targetPosition;
        }

        /** Negative: row at the top, positive: at the bottom, 0: the least move that shows it. */
        int snapPreference() {
            return 0;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class OnFlingListener {
        public abstract boolean onFling(int velocityX, int velocityY);
    }

    /** Animates row changes; rows here change at once. */
    public abstract static class ItemAnimator {
    }
}
