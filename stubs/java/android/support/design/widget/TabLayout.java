// Replaces the support library class android.support.design.widget.TabLayout.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs, each an icon over a title, the selected one underlined. Set up with a
 * ViewPager it has a tab per page: a tap selects the page, a page change selects the tab.
 */
public class TabLayout extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final Paint indicator = new Paint();
    private int selected = -1;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The indicator is always white and 2dp high in this stub, while the library's TabLayout
        // takes its colour and height from the tabIndicatorColor and tabIndicatorHeight
        // attributes.
        indicator.setColor(0xFFFFFFFF);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        removeAllViews();
        tabs.clear();
        selected = -1;
        // Tabs are built once from the adapter's count and titles here; the library's TabLayout
        // watches the adapter and rebuilds its tabs when the data changes.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            Tab tab = new Tab(i);
            tab.setText(viewPager.getAdapter().getPageTitle(i));
            tab.view.setOnClickListener(v -> viewPager.setCurrentItem(tab.position));
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void select(int position) {
        selected = position;
        for (Tab tab : tabs) {
            tab.view.setSelected(tab.position == position);
            tab.view.setAlpha(tab.position == position ? 1f : 0.6f);
        }
        invalidate();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (selected >= 0 && selected < getChildCount()) {
            View v = getChildAt(selected);
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(v.getLeft(), getHeight() - h, v.getRight(), getHeight(), indicator);
        }
    }

    public final class Tab {
        private final int position;
        private final LinearLayout view;
        private final ImageView icon;
        private final TextView text;

        Tab(int position) {
            this.position = position;
            view = new LinearLayout(getContext());
            view.setOrientation(VERTICAL);
            view.setGravity(Gravity.CENTER);
            icon = new ImageView(getContext());
            icon.setVisibility(GONE);
            text = new TextView(getContext());
            text.setTextColor(0xFFFFFFFF);
            text.setVisibility(GONE);
            view.addView(icon);
            view.addView(text);
        }

        public Tab setIcon(int resId) {
            icon.setImageResource(resId);
            icon.setVisibility(VISIBLE);
            return this;
        }

        private void setText(CharSequence title) {
            text.setText(title);
            text.setVisibility(title == null ? GONE : VISIBLE);
        }
    }
}
