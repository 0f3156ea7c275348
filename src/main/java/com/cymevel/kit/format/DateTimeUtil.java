/*
 * Formats the current time with a new SimpleDateFormat on every call, in the default time zone and
 * locale, so no formatter is shared between threads.
 */
package com.cymevel.kit.format;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Date and time texts. */
public class DateTimeUtil {

	/** The current local time as "yyyy-MM-dd HH:mm:ss". */
	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
