/*
 * Distinct int codes for message types, 1000 to 1019 with one code per constant; because they are
 * compile-time constants, they can serve as switch case labels.
 */
package cn.rallara.game.utils;

/**
 * These values overlap other tables, such as HOME_POSITION at 1000 and DATA_ACTION_1010 at 1010,
 * so a bare number does not tell which table it came from.
 */
public final class HandlerTypeUtils {
	public static final int HANDLER_TYPE_LOAD_DATA_ACTIVE = 1000;
	public static final int HANDLER_TYPE_BASE_START_LOADER = 1001;
	public static final int HANDLER_TYPE_BASE_LOADE_OVER = 1002;
	public static final int HANDLER_TYPE_LOAD_DATA = 1003;
	public static final int HANDLER_TYPE_RELOAD_DATA = 1004;
	public static final int HANDLER_TYPE_LOAD_DATA_ERROR = 1005;
	public static final int HANDLER_TYPE_LOAD_DATA_NULL = 1006;
	public static final int HANDLER_TYPE_ONRESUME = 1007;
	public static final int FL_HANDLER_TYPE_UPDATE = 1008;
	public static final int HANDLER_TYPE_TOAST_TIPS = 1009;
	public static final int HANDLER_TYPE_LOGIN = 1010;
	public static final int HANDLER_TYPE_REGISTER = 1011;
	public static final int HANDLER_TYPE_LOGOUT = 1012;
	public static final int HANDLER_TYPE_HPN_PUSH = 1013;
	public static final int HANDLER_TYPE_USERNAME_REPEAT = 1014;
	public static final int HANDLER_TYPE_LOAD_FORUM_DETAIL_IMG = 1015;
	public static final int HANDLER_TYPE_LOAD_FORUM_SEND_PIC = 1016;
	public static final int HANDLER_TYPE_LOAD_ARTICLE_DATA = 1017;
	public static final int HANDLER_TYPE_LOAD_USER_DATA = 1018;
	public static final int HANDLER_TYPE_UPDATE = 1019;

}
