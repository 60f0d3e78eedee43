// Replaces the support library class android.support.v4.view.ViewPager.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages from a PagerAdapter, all made once when the adapter is set, one shown at a time (the
 * others are laid out but INVISIBLE). setCurrentItem or a horizontal swipe changes the page: the
 * adapter's primary item is set, then onPageSelected is called.
 */
public class ViewPager extends FrameLayout {
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener listener;
    private PagerAdapter adapter;
    private Object[] pages = new Object[0];
    private int current;
    private float downX, downY;
    private boolean swiping;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        current = 0;
        pages = new Object[adapter == null ? 0 : adapter.getCount()];
        for (int i = 0; i < pages.length; i++) {
            // Every page is instantiated up front and none is ever destroyed here; the library
            // keeps only the pages within its offscreen page limit, one on each side by default,
            // and destroys the others.
            pages[i] = adapter.instantiateItem(this, i);
        }
        showCurrent();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (pages.length == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, pages.length - 1));
        if (item == current) {
            return;
        }
        current = item;
        showCurrent();
        // Listeners only ever get onPageSelected in this stub, because the page switches at once
        // with no scroll; the library also reports onPageScrolled and onPageScrollStateChanged.
        for (OnPageChangeListener l : new ArrayList<>(listeners)) {
            l.onPageSelected(item);
        }
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }

    private void showCurrent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = pages.length > 0 && adapter.isViewFromObject(child, pages[current]);
            child.setVisibility(shown ? VISIBLE : INVISIBLE);
        }
        if (pages.length > 0) {
            adapter.setPrimaryItem(this, current, pages[current]);
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /** Follows a gesture; true once it is a horizontal swipe. A swipe over a fifth of the width turns the page. */
    private boolean track(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (swiping && Math.abs(dx) > Math.max(touchSlop, getWidth() / 5)) {
                    setCurrentItem(current + (dx < 0 ? 1 : -1));
                }
                swiping = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                break;
        }
        return swiping;
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
