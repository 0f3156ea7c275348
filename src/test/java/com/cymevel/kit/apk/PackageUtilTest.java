/*
 * Checks that PackageUtil.getVersionCodeInt reads the integer before the slash, or the whole
 * string when there is no slash, and gives 0 for text that is not a number, for empty input and
 * for null.
 */
package com.cymevel.kit.apk;

import static org.junit.Assert.assertEquals;

import com.draralin.lsq.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class PackageUtilTest {

	@Test
	public void versionCodeIsTheNumberBeforeTheSlashOrZero() {
		assertEquals(12, PackageUtil.getVersionCodeInt("12/1.2.0"));
		assertEquals(7, PackageUtil.getVersionCodeInt("7"));
		// "v2" is not a number, so the result is 0 rather than a partial parse.
		assertEquals(0, PackageUtil.getVersionCodeInt("v2/2.0"));
		assertEquals(0, PackageUtil.getVersionCodeInt(""));
		assertEquals(0, PackageUtil.getVersionCodeInt(null));
	}
}
