/*
 * Checks a URL for a user-info part. Text that URI.create rejects counts as having none.
 */
package com.cymevel.kit.net;

import java.net.URI;

/** Which addresses ask for HTTP basic authorization. */
public class BasicAuthorUtil {

	/** True when the URL names a user (http://user@host/...). */
	public static boolean isBasicAuthor(String url) {
		try {
			return URI.create(url).getUserInfo() != null;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
