/*
 * Robolectric tests of ACache. Values written through get() with no argument and through
 * get(context) are seen by each other, and a missing JSON entry reads as an empty object.
 */
package com.pelvoto.common.utils;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void stringsWrittenThroughOneContextAreReadThroughAnother() {
        Context context = RuntimeEnvironment.getApplication();
        // Starts from no stored value, so the later read proves the put took effect and the final
        // null proves remove cleared it.
        assertNull(ACache.get(context).getAsString("phone"));
        ACache.get().put("phone", "13812345678");
        assertEquals("13812345678", ACache.get(context).getAsString("phone"));
        ACache.get(context).remove("phone");
        assertNull(ACache.get().getAsString("phone"));
    }

    @Test
    public void jsonObjectIsEmptyWhenMissingAndRoundTrips() throws Exception {
        ACache cache = ACache.get();
        // A length of 0 shows that a missing key gives an empty JSONObject, not null, so the
        // result can be used directly.
        assertEquals(0, cache.getAsJSONObject("searchGoodsHistory").length());
        JSONObject history = new JSONObject();
        history.put("苹果", "");
        cache.put("searchGoodsHistory", history);
        assertTrue(cache.getAsJSONObject("searchGoodsHistory").has("苹果"));
    }
}
