// Replaces the support library class android.support.design.widget.BottomNavigationView.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * A row of the items of the menu named by app:menu in the layout, each an icon over its title.
 * A tap on an enabled item calls the listener; a true answer checks the item. Items show the
 * menu's current visible, enabled, title and icon state at every draw.
 */
public class BottomNavigationView extends LinearLayout implements ViewTreeObserver.OnPreDrawListener {
    private final Menu menu;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        menu = new PopupMenu(context, this).getMenu();
        // Only app:menu is read in this stub, matched by attribute name alone. Attributes such as
        // itemTextColor and itemIconTint are ignored, and every title is white 12sp text.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        // The item views are built only once, here, so items added to the menu later get no view,
        // and no item starts checked. The real class rebuilds its views, checks the first item and
        // throws for more than five items.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            LinearLayout view = new LinearLayout(context);
            view.setOrientation(VERTICAL);
            view.setGravity(Gravity.CENTER);
            view.addView(new ImageView(context));
            TextView title = new TextView(context);
            title.setTextColor(0xFFFFFFFF);
            title.setTextSize(12);
            view.addView(title);
            view.setOnClickListener(v -> {
                if (item.isEnabled() && (listener == null || listener.onNavigationItemSelected(item))) {
                    item.setChecked(true);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        onPreDraw();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(this);
        super.onDetachedFromWindow();
    }

    /** Brings each item view in line with its menu item. */
    @Override
    public boolean onPreDraw() {
        for (int i = 0; i < getChildCount(); i++) {
            MenuItem item = menu.getItem(i);
            LinearLayout view = (LinearLayout) getChildAt(i);
            int visibility = item.isVisible() ? VISIBLE : GONE;
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
            if (view.isEnabled() != item.isEnabled()) {
                view.setEnabled(item.isEnabled());
                view.setAlpha(item.isEnabled() ? 1f : 0.4f);
            }
            ImageView icon = (ImageView) view.getChildAt(0);
            if (icon.getDrawable() != item.getIcon()) {
                icon.setImageDrawable(item.getIcon());
            }
            TextView title = (TextView) view.getChildAt(1);
            if (!String.valueOf(item.getTitle()).contentEquals(title.getText())) {
                title.setText(item.getTitle());
            }
        }
        return true;
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
