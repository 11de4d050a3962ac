/*
 * Builds a horizontal bar of tabs from BottomNavigationItems. Callers add items and set the first
 * position, then call initialise(). It creates one weighted tab per item, binds any badge and
 * selects the first position without telling the listener. Items added later appear only after
 * another initialise(). selectTab recolours every tab and, for taps, tells the
 * OnTabSelectedListener. It finds the tab's views by child index, so it depends on the view order
 * initialise() creates.
 */
package com.pelvoto.common.widget.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvoto.store.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal-width tabs (icon over title). The selected tab shows its item's active colour,
 * the others grey. Items are added, then initialise() builds the tabs.
 */
public class BottomNavigationBar extends LinearLayout {

    /**
     * When a new tab is tapped, onTabUnselected(old) comes before onTabSelected(new); a tap on the
     * current tab calls only onTabReselected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    /**
     * items and tabs share indexes: tab i is built from item i.
     */
    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private OnTabSelectedListener tabSelectedListener;
    private int firstSelectedPosition = 0;
    /**
     * -1 means no tab is selected yet.
     */
    private int selectedPosition = -1;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.color_black_333);
    }

    /**
     * Drops the items as well as the views, so new items must be added and initialise() called
     * again.
     */
    public void clearAll() {
        removeAllViews();
        items.clear();
        tabs.clear();
        selectedPosition = -1;
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
        return this;
    }

    /**
     * The app uses one mode (1: fixed tabs, each with its title), the only one this bar has.
     */
    public BottomNavigationBar setMode(int mode) {
        return this;
    }

    /**
     * The app uses one background style (1: static), the only one this bar has.
     */
    public BottomNavigationBar setBackgroundStyle(int backgroundStyle) {
        return this;
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        this.firstSelectedPosition = position;
        return this;
    }

    /**
     * Builds one tab per item and selects the first position without calling the listener.
     */
    public void initialise() {
        // Resets views and selection so initialise() can run again after the items change.
        removeAllViews();
        tabs.clear();
        selectedPosition = -1;
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationItem item = items.get(i);
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            // Sizes are dp converted to pixels: on a density-3 screen the 24dp icon is 72px.
            content.setPadding(0, (int) (6 * density), 0, (int) (4 * density));
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.iconResource);
            content.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            content.addView(title);
            tab.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            if (item.badgeItem != null) {
                TextView badge = new TextView(getContext());
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badge.setGravity(Gravity.CENTER);
                badge.setMinWidth((int) (16 * density));
                badge.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
                FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                // Gravity centres the badge at the top of the tab, and the 24dp left margin shifts
                // it right of that centre.
                badgeParams.leftMargin = (int) (24 * density);
                badgeParams.topMargin = (int) (2 * density);
                tab.addView(badge, badgeParams);
                tab.setTag(badge);
                item.badgeItem.bind(badge);
            }
            // Copied to a final local so each click listener keeps its own tab index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(position, true);
                }
            });
            tabs.add(tab);
            // Zero width with weight 1 gives every tab an equal share of the bar's width.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // A first position past the last tab selects nothing and leaves selectedPosition at -1.
        if (firstSelectedPosition < tabs.size()) {
            selectTab(firstSelectedPosition, false);
        }
    }

    /**
     * Selects the tab. With callListener false the listener is not told (the caller switches
     * content itself); a tap calls it with true.
     */
    public void selectTab(int position, boolean callListener) {
        // The old position is read before the update so the listener can be told which tab lost
        // selection.
        int oldPosition = selectedPosition;
        selectedPosition = position;
        // Every tab is recoloured on each call: the selected one takes its item's active colour
        // and the rest the grey resource.
        for (int i = 0; i < tabs.size(); i++) {
            FrameLayout tab = (FrameLayout) tabs.get(i);
            BottomNavigationItem item = items.get(i);
            boolean selected = i == position;
            int color = getResources().getColor(selected ? item.activeColorResource : R.color.color_black_999);
            // In the content column, child 0 is the icon and child 1 the title, the order in which
            // initialise() adds them; the badge, if any, is the tab's second child.
            LinearLayout content = (LinearLayout) tab.getChildAt(0);
            ((ImageView) content.getChildAt(0)).setColorFilter(color);
            ((TextView) content.getChildAt(1)).setTextColor(color);
            tab.setSelected(selected);
        }
        if (callListener && tabSelectedListener != null) {
            // A silent selectTab(…, false) still updates selectedPosition. So right after
            // initialise(), tapping the first tab calls onTabReselected.
            if (oldPosition == position) {
                tabSelectedListener.onTabReselected(position);
            } else {
                // There is no unselect call when nothing was selected before.
                if (oldPosition != -1) {
                    tabSelectedListener.onTabUnselected(oldPosition);
                }
                tabSelectedListener.onTabSelected(position);
            }
        }
    }
}
