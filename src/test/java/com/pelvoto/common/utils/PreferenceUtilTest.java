/*
 * Runs under Robolectric so PreferenceUtil has an Android context to work with. One test starts
 * from an empty "userInfo" store and reads a string, an int and a boolean, getting empty or the
 * given default. It then writes all three, reads them back through a second instance, and clears
 * the store.
 */
package com.pelvoto.common.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void missingKeysGiveEmptyOrDefaultAndValuesOutliveTheInstance() {
        PreferenceUtil pu = new PreferenceUtil("userInfo");
        assertEquals("", pu.get("token"));
        assertEquals(1, pu.get("status", 1));
        assertFalse(pu.get("isLogin", false));

        pu.set("token", "t1");
        pu.set("status", 2);
        pu.set("isLogin", true);
        // A new instance with the same name sees the written values, so they are stored under the
        // name, not in the object.
        PreferenceUtil again = new PreferenceUtil("userInfo");
        assertEquals("t1", again.get("token"));
        assertEquals(2, again.get("status", 1));
        assertTrue(again.get("isLogin", false));

        // delete on one instance empties the store for every later instance with that name.
        again.delete();
        assertEquals("", new PreferenceUtil("userInfo").get("token"));
    }
}
