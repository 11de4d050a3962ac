/*
 * Builds a three-tab BottomNavigationBar in code and records each listener callback as text. It
 * checks which callbacks fire, and in what order, when the user taps a new tab and then taps it
 * again. It also checks that selectTab with false moves the highlight without calling the
 * listener.
 */
package com.pelvoto.common.widget.navigation;

import com.pelvoto.store.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BottomNavigationBarTest {

    @Test
    public void tapsCallTheListenerAndSelectTabWithFalseDoesNot() {
        final List<String> calls = new ArrayList<>();
        // The null AttributeSet is passed because the bar is built in code, not inflated from a
        // layout.
        BottomNavigationBar bar = new BottomNavigationBar(RuntimeEnvironment.getApplication(), null);
        bar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                calls.add("selected " + position);
            }

            @Override
            public void onTabUnselected(int position) {
                calls.add("unselected " + position);
            }

            @Override
            public void onTabReselected(int position) {
                calls.add("reselected " + position);
            }
        });
        // After initialise, child i of the bar is the tab for position i, and the clicks and
        // isSelected checks below rely on that.
        bar.addItem(new BottomNavigationItem(R.drawable.icon_tab_index_n, "首页").setActiveColorResource(R.color.white))
                .addItem(new BottomNavigationItem(R.drawable.icon_tab_type_n, "分类").setActiveColorResource(R.color.white))
                .addItem(new BottomNavigationItem(R.drawable.icon_cart, "购物车").setActiveColorResource(R.color.white))
                .setFirstSelectedPosition(0).initialise();
        assertTrue(bar.getChildAt(0).isSelected());

        bar.getChildAt(2).performClick();
        bar.getChildAt(2).performClick();
        // Moving from tab 0 to tab 2 reports the old tab's unselect before the new tab's select; a
        // second tap on the selected tab gives only reselected.
        assertEquals("[unselected 0, selected 2, reselected 2]", calls.toString());

        // MainAct reverts a tab this way when the user is not logged in.
        bar.selectTab(0, false);
        // The log still holds three entries, so the false flag suppresses every callback while the
        // highlight moves to tab 0.
        assertEquals(3, calls.size());
        assertTrue(bar.getChildAt(0).isSelected());
        assertFalse(bar.getChildAt(2).isSelected());
    }
}
