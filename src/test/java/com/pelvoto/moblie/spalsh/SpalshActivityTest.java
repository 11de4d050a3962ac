/*
 * Checks where the splash screen goes after its delay and what it does with location. The province
 * is supplied through the system property location.province, which tearDown clears so it cannot
 * leak into other tests. With a province and no stored guide version, the splash sets the region
 * and opens WelcomeActivity. With the current version stored under welcomeKey and no province, it
 * opens MainAct and leaves the region empty.
 */
package com.pelvoto.moblie.spalsh;

import android.content.Intent;
import android.os.Looper;

import com.pelvoto.common.utils.ACache;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.moblie.location.LocationConfig;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.testutil.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpalshActivityTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty("location.province");
    }

    /**
     * Builds the splash screen, runs the main looper's clock forward by millis so its delayed
     * start can fire, and returns the started activity's class name, or null if none was started.
     */
    private String startAndWait(long millis) {
        SpalshActivity splash = Robolectric.buildActivity(SpalshActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunLocatesTheRegionAndOpensTheGuide() {
        System.setProperty("location.province", "广东省");
        assertEquals(WelcomeActivity.class.getName(), startAndWait(3000));
        // The province given above must map to region "2".
        assertEquals("2", LocationConfig.location);
    }

    @Test
    public void aSeenGuideOpensMainAndNoLocationLeavesTheRegionUnset() {
        // Storing the current version name under welcomeKey marks the guide as already seen for
        // this version.
        ACache.get().put(SpalshActivity.welcomeKey, DeviceUtil.getVersionName());
        assertEquals(MainAct.class.getName(), startAndWait(3000));
        assertTrue(LocationConfig.location.isEmpty());
    }
}
