/*
 * Builds percent labels from two counts.
 */
package com.cymevel.kit.format;

/** Number texts for the screens. */
public class StringFormat {

	/** Whole percent of done in total, e.g. "45%"; "0%" while the total is unknown (0 or less). */
	public static String getProgressPercent(long done, long total) {
		if (total <= 0) {
			return "0%";
		}
		// Integer division rounds down: 450 of 1000 gives "45%" and 999 of 1000 gives "99%".
		return (done * 100 / total) + "%";
	}
}
