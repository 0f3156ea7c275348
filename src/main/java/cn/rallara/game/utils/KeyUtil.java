/*
 * Shared string keys and one result code. Keys match only by exact string, so renaming a literal
 * stops readers from finding values written under the old name.
 */
package cn.rallara.game.utils;

public class KeyUtil {
	public static final int RESULT_CODE_OK = 10010;
	public static final String KEY_GUIDE_HELP = "guide_help";
	public static final String KEY_DOWN_PATH = "down_path";
	public static final String KEY_COVER_NAME = "cover";
	public static final String KEY_COVER_BGPIC = "bgPic";
	public static final String KEY_COVER_BEGINTIME = "beginTime";
	public static final String KEY_COVER_ENDTIME = "endTime";
	public static final String KEY_VERSION = "version";
	public static final String KEY_FEEDBACK = "feedback";
	public static final String KEY_ACTIVE = "active";
	public static final String KEY_ACTIVE_UID = "uid";
	public static final String KEY_PUSH_REGISTER = "push_register";
	public static final String KEY_SHORT_CUT = "shortcut";
}
