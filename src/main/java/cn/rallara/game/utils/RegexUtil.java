/*
 * Both patterns are anchored, so the whole string must match; the phone pattern allows second
 * digits 3 to 9 only.
 */
package cn.rallara.game.utils;

/**
 * Patterns for String.matches: an 11-digit mainland mobile number and an email address.
 */
public class RegexUtil {
	public static final String REGEX_PHONE_NUMBER = "^1[3-9]\\d{9}$";
	public static final String REGEX_EMAIL = "^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$";
}
