/*
 * Checks the welcome guide: moving the pager back and forth must show the entry view only on page
 * 3, and tapping it must store the current version under SpalshActivity.welcomeKey, open MainAct
 * and finish the guide.
 */
package com.pelvoto.moblie.spalsh;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvoto.common.utils.ACache;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void onlyTheLastPageOffersTheEntryWhichRemembersTheGuideAndOpensMain() {
        AppState.reset();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.activity_welcome_viewPager);
        View enter = welcome.findViewById(R.id.welcome_click);
        StringBuilder shown = new StringBuilder();
        // The main looper is idled after each page change so page-change callbacks run before
        // visibility is read. Revisiting pages 2 and 3 checks that the entry hides again and comes
        // back.
        for (int page : new int[]{1, 2, 3, 2, 3}) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            shown.append(enter.getVisibility() == View.VISIBLE ? "V" : "-");
        }
        assertEquals("--V-V", shown.toString());

        enter.performClick();
        // This is the same key and value that make SpalshActivity skip the guide on the next
        // start.
        assertEquals(DeviceUtil.getVersionName(), ACache.get().getAsString(SpalshActivity.welcomeKey));
        assertEquals(MainAct.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
