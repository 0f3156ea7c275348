/*
 * Sets each element of the varargs array to null; ignores a null array.
 */
package com.cymevel.kit.net.testhttp;

public class NullUtils {

	public static void setObjNull(Object... objs) {
		if (objs == null) {
			return;
		}

		for (int i = 0; i < objs.length; i++) {
			objs[i] = null;
		}

	}

}
