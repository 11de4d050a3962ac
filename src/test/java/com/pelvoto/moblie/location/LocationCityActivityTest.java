/*
 * Drives the city-picking flow end to end under Robolectric. The category tab on the main screen
 * first shows goods for the starting city. A click on the city label in the title bar starts
 * LocationCityActivity, and picking the second grid entry finishes that picker. Pausing and
 * resuming the main controller then makes both the category and home tabs load data for the new
 * city, which the test checks through goods ids and the first banner's redirect URL.
 */
package com.pelvoto.moblie.location;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvoto.moblie.category.CategoryFragment;
import com.pelvoto.moblie.category.CategoryFragmentTest;
import com.pelvoto.moblie.home.adapter.HomeBannerAdapter;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking the city from the title bar (J12). */
@RunWith(RobolectricTestRunner.class)
public class LocationCityActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    @Test
    public void pickingGuangzhouReloadsCategoryAndHomeWithItsGoods() {
        ActivityController<MainAct> controller = Robolectric.buildActivity(MainAct.class).setup();
        MainAct main = controller.get();
        CategoryFragment category = CategoryFragmentTest.openCategory(main);
        // Goods id 1101 leading the list ties the starting state to the default city, so the later
        // 2101 check proves a reload rather than old data.
        assertEquals("1101", CategoryFragmentTest.goodsIds(CategoryFragmentTest.shownList(category)).get(0));

        TextView city = (TextView) category.getView().findViewById(R.id.title_search_view_location);
        assertEquals("上海", city.getText().toString());
        city.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationCityActivity.class.getName(), next.getComponent().getClassName());
        // The shadow only records the started intent, so the picker has to be built from it by
        // hand.
        LocationCityActivity picker = Robolectric.buildActivity(LocationCityActivity.class, next).setup().get();
        GridView cities = (GridView) picker.findViewById(R.id.location_city_selectList);
        // Position 1 is the second city in the adapter; getView with a null convertView builds a
        // fresh cell whose click handler is wired.
        View guangzhou = cities.getAdapter().getView(1, null, cities);
        assertEquals("广州", ((TextView) guangzhou).getText().toString());
        guangzhou.performClick();
        assertTrue(picker.isFinishing());

        // The label and lists change only after this pause and resume, so the new city is picked
        // up on resume.
        controller.pause().resume();
        assertEquals("广州", city.getText().toString());
        // Polls until the server reply lands; the list or its adapter can still be null while the
        // reload is in flight.
        TestServer.idleUntil(() -> CategoryFragmentTest.shownList(category) != null && CategoryFragmentTest.shownList(category).getAdapter() != null
                && CategoryFragmentTest.goodsIds(CategoryFragmentTest.shownList(category)).contains("2101"));

        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(0).performClick();
        View home = main.getCurrentFragment().getView();
        assertEquals("广州", ((TextView) home.findViewById(R.id.title_search_view_location)).getText().toString());
        ViewPager banners = (ViewPager) home.findViewById(R.id.home_header_banner);
        TestServer.idleUntil(() -> ((HomeBannerAdapter) banners.getAdapter()).getItem(0).getRedirectUrl().endsWith("goodsid=2101"));
    }
}
