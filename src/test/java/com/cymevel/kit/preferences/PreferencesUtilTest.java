/*
 * Checks PreferencesUtil against Robolectric shared preferences. Missing keys return the defaults
 * of each getter. Values written through one instance are read back by a new instance on the same
 * file name, while another file name sees none of them.
 */
package com.cymevel.kit.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.draralin.lsq.AppTestRunner;

@RunWith(AppTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferencesUtilTest {

	@Test
	public void missingKeysGiveTheDefaultsAndStoredValuesWinInTheNamedFile() {
		PreferencesUtil active = new PreferencesUtil(RuntimeEnvironment.getApplication(), "active");
		// getBoolean defaults to true, unlike getBooleanDefaultFalse.
		assertTrue(active.getBoolean("guide_help"));
		assertFalse(active.getBooleanDefaultFalse("shortcut"));
		assertNull(active.getString("uid"));
		assertEquals(0L, active.getLong("last_time"));
		// getLongDefault returns the given 7 when nothing is stored, while getLong falls back to
		// 0.
		assertEquals(7L, active.getLongDefault("circle", 7L));

		active.putBoolean("guide_help", false);
		active.putBoolean("shortcut", true);
		active.putLong("circle", 3L);
		active.putString("uid", "u1");
		// A new instance proves the puts were stored, not just held in memory.
		PreferencesUtil again = new PreferencesUtil(RuntimeEnvironment.getApplication(), "active");
		assertFalse(again.getBoolean("guide_help"));
		assertTrue(again.getBooleanDefaultFalse("shortcut"));
		assertEquals(3L, again.getLongDefault("circle", 7L));
		assertEquals("u1", again.getString("uid"));
		// The "cover" file is separate, so "uid" stored in "active" is not visible there.
		assertNull(new PreferencesUtil(RuntimeEnvironment.getApplication(), "cover").getString("uid"));
	}
}
