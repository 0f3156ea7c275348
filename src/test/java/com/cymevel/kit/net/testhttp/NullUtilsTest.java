/*
 * Checks that NullUtils.setObjNull sets every element of the given array to null in place.
 */
package com.cymevel.kit.net.testhttp;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class NullUtilsTest {

	@Test
	public void theGivenArrayIsCleared() {
		Object[] objs = { "a", 1 };
		NullUtils.setObjNull(objs);
		assertArrayEquals(new Object[2], objs);
	}
}
