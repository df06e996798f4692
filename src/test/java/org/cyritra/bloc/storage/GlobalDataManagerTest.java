/*
 * Tests GlobalDataManager as a key-value store. Values are written with saveString or with an
 * edit() chain that is committed, then read back with defaults. An empty string is refused, and a
 * value read as the wrong type gives the default.
 */
package org.cyritra.bloc.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalDataManagerTest {
    /**
     * Each test gets the manager through getInstance with this application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The share channels' ids and tokens: written, read back, overwritten. */
    @Test
    public void valuesRoundTripThroughTheDatabase() {
        GlobalDataManager data = GlobalDataManager.getInstance(context);
        assertTrue(data.saveString("WE_CHAT_APP_ID", "wx-app-1"));
        assertTrue(data.edit().putString("BaseThird_token", "tok-1").putLong("BaseThird_expires", 1700000000123L).commit());
        // A second commit on the same key replaces the earlier value, which is why the read below
        // expects tok-2 and not tok-1.
        assertTrue(data.edit().putString("BaseThird_token", "tok-2").commit());
        // saveString returns false for an empty value and keeps nothing, so the later read falls
        // back to its default, none.
        assertFalse(data.saveString("QQ_APP_ID", ""));

        assertEquals("wx-app-1", data.getString("WE_CHAT_APP_ID", null));
        assertEquals("tok-2", data.getString("BaseThird_token", null));
        assertEquals(1700000000123L, data.getLong("BaseThird_expires", -1L));
        assertEquals("none", data.getString("QQ_APP_ID", "none"));
    }

    @Test
    public void aValueReadAsAnotherTypeReadsAsTheDefault() {
        GlobalDataManager data = GlobalDataManager.getInstance(context);
        data.edit().putLong("mismatch_long", 42L).putString("mismatch_str", "abc").commit();

        // A key stored as a long, read through getString, gives the default rather than a
        // converted value, and the reverse holds too. The same key read as its own type still
        // gives 42.
        assertEquals("dflt", data.getString("mismatch_long", "dflt"));
        assertEquals(-7L, data.getLong("mismatch_str", -7L));
        assertEquals(42L, data.getLong("mismatch_long", -7L));
    }
}
