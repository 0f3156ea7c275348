/*
 * Checks that StringFormat.getProgressPercent rounds down to a whole percent, handles sizes above
 * the int range and gives "0%" while the total is unknown (zero).
 */
package com.cymevel.kit.format;

import static org.junit.Assert.assertEquals;

import com.draralin.lsq.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class StringFormatTest {

	@Test
	public void percentIsWholeAndZeroWhileTheSizeIsUnknown() {
		assertEquals("45%", StringFormat.getProgressPercent(45, 100));
		// 1 of 3 is 33.3 percent, shown as "33%".
		assertEquals("33%", StringFormat.getProgressPercent(1, 3));
		// Five billion is larger than Integer.MAX_VALUE, so the arithmetic must stay in long.
		assertEquals("100%", StringFormat.getProgressPercent(5000000000L, 5000000000L));
		assertEquals("0%", StringFormat.getProgressPercent(10, 0));
	}
}
