/*
 * Checks that the fourth bottom tab shows a news page whose address comes from the server. After
 * the click, the test waits until the fragment's view exists and its WebView last loaded that
 * address.
 */
package com.pelvoto.moblie.main;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.pelvoto.store.R;
import com.pelvoto.testutil.AppState;
import com.pelvoto.testutil.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The 资讯 tab (J17). */
@RunWith(RobolectricTestRunner.class)
public class BookFragmentTest {

    @Before
    public void setUp() {
        AppState.reset();
    }

    @Test
    public void loadsTheServersNewsUrl() {
        MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_navigation_bar)).getChildAt(3).performClick();
        // The fragment's view can be null before it is attached, so it is checked before the
        // WebView is read.
        TestServer.idleUntil(() -> main.getCurrentFragment().getView() != null && "http://www.store.example/news".equals(
                shadowOf((WebView) main.getCurrentFragment().getView().findViewById(R.id.fragment_book_webview)).getLastLoadedUrl()));
    }
}
