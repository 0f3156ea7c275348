/*
 * Holds the server addresses the protocol requests post to, mostly as a test and a production
 * pair, and picks one of each pair when a getter is called. Every getter runs the same ternary on
 * FileUtil.isEixstsFile(TEST_PATH): a true result gives the _TEST constant, false gives the
 * production one. Nothing here caches that result, so the choice is made again on each call, and a
 * request built after the marker file appears or disappears gets the other address. Public
 * constants can also be read directly, and a direct read skips this switch.
 */
package com.rallara.protocal.common;

import com.cymevel.kit.file.FileUtil;

/**
 * All members are static and none change after class loading, so any thread can read them in any
 * order.
 */
public class UrlDef {
	
	public static final String RALLARA_URL_TEST		= "http://192.168.4.90:8080/app4/service/dispatch";
	/**
	 * Private, so callers can reach this address only through getRallaraUrl and the test-file
	 * switch.
	 */
	private static final String RALLARA_URL			= "http://app.appserver.example/app4/service/android";

	public static final String MT_URL_TEST			= "http://192.168.6.229:8080/pack/app/service/dispatch";
	public static final String MT_URL				= "http://guide.gamesite.example/pack/app/service/dispatch";

	/**
	 * This pair is private, so outside this class it can be reached only through getFunLifeUrl.
	 */
	private static final String FUN_LIFE_URL_TEST	= "http://192.168.4.90:8080/wansha/service/dispatch";
	private static final String FUN_LIFE_URL		= "http://app.appserver.example/wansha/service/dispatch";

	/**
	 * There are two separate attach pairs: getAttachUrl chooses between ATTACH_URL_TEST and
	 * ATTACH_URL, and getAttachUrl_FLXZ chooses between the two _FLXZ constants, so the pairs
	 * never mix.
	 */
	public static final String ATTACH_URL_TEST		= "http://203.0.113.10:8297/app4/upload";
	public static final String ATTACH_URL_TEST_FLXZ	= "http://203.0.113.10:8080/ucenter/user/Attach";
	public static final String ATTACH_URL			= "http://app.appserver.example/app4/upload";
	public static final String ATTACH_URL_FLXZ		= "http://app.appserver.example/ucenter/user/Attach";

	public static final String FEI_SHARE_URL		= "http://app.appserver.example/ucenter/friendcircle";
	public static final String FEI_SHARE_URL_TEST	= "http://203.0.113.10:8080/ucenter/friendcircle";

	public static final String FEEDBACK_URL_TEST	= "http://192.168.4.206:8080/app4/service/android";

	public static final String RESOURCE_SEARCH_URL_TEST	= "http://192.168.5.122:8080/searchApp/NewSearchServlet";
	public static final String RESOURCE_SEARCH_URL			= "http://app.appserver.example:8297/searchApp/NewSearchServlet";

	public static final String USER_CENTEN_RUL_TEST = "http://203.0.113.11:8110/ucenter/member";
	public static final String USER_CENTEN_RUL 		= "http://app.appserver.example/flucenter/member";

	public static final String MOREGAME_URL 		= "http://app.appserver.example/app4/service/android";

	public static final String RAIDERS_URL_TEST		= "http://203.0.113.10:8297/pack/app/service/dispatch";
	public static final String RAIDERS_URL			= "http://192.168.5.95:8080/pack/app/service/dispatch";

	public static final String LOG_PUSH_URL_TEST = "http://192.168.4.214:8080/logApp/PushLogServlet";
	public static final String LOG_PUSH_URL = "http://log.gamesite.example:8297/logApp/PushLogServlet";

	public static final String LOG_ACTION_URL_TEST = "http://192.168.5.229:8297/reportCenter/service/dispatch";
	public static final String LOG_ACTION_URL = "http://log.gamesite.example:8290/reportCenter/service/dispatch";
	
	public static final String FORUM_URL_TEST		= "http://game.gamesite.example/forum/";
	public static final String FORUM_URL_URL		= "http://game.gamesite.example/forum/";
	
	public static final String QHQ_URL				= "http://game.gamesite.example/qianghaoqi/interface.php";
	
	public static final String SYJH_URL				= "http://game.gamesite.example/syjh/interface.php";
	
	// 存在该文件时使用测试地址
	public static final String TEST_PATH = FileUtil.SDCARD_PATH + "/data/test";
	/**
	 * 获取日志打点requestUrl地址
	 * @return
	 */
	public static String getLogPushUrl(){
		// The check runs on every call. For example, while the marker file exists this returns
		// LOG_PUSH_URL_TEST, and the first call after the file is deleted returns LOG_PUSH_URL.
		return FileUtil.isEixstsFile(TEST_PATH)?LOG_PUSH_URL_TEST:LOG_PUSH_URL;
	}
	/**
	 * 获取日志requestUrl地址
	 * @return
	 */
	public static String getActionLogUrl(){
		// This uses the same marker check as getLogPushUrl, so both log getters switch together
		// when the file appears or disappears.
		return FileUtil.isEixstsFile(TEST_PATH)?LOG_ACTION_URL_TEST:LOG_ACTION_URL;
	}
	
	/**
	 * 获取玩啥主页请求的url
	 * @return
	 */
	public static String getFunLifeUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?FUN_LIFE_URL_TEST:FUN_LIFE_URL;
	}
	
	/**
	 * 获取更多游戏请求的url
	 * @return
	 */
	public static String getMoreGameUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?MOREGAME_URL:MOREGAME_URL;
	}
	
	public static String getForumUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?FORUM_URL_TEST:FORUM_URL_URL;
	}
	
	public static String getQhqUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?QHQ_URL:QHQ_URL;
	}
	
	public static String getSyjhUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?SYJH_URL:SYJH_URL;
	}
	
	/**
	 * MT_URL and MT_URL_TEST are public, so code that reads them directly gets a fixed address
	 * that ignores the marker file.
	 */
	public static String getMTUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?MT_URL_TEST:MT_URL;
	}
	
	public static String getRaidersUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?RAIDERS_URL_TEST:RAIDERS_URL_TEST;
	}
	
	public static String getUserCenterUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?USER_CENTEN_RUL_TEST:USER_CENTEN_RUL;
	}
	
	public static String getFeedbackUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?FEEDBACK_URL_TEST:FEEDBACK_URL_TEST;
	}
	
	/**
	 * Upload calls should go through this getter rather than the public constants, so that they
	 * follow the marker file.
	 */
	public static String getAttachUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?ATTACH_URL_TEST:ATTACH_URL;
	}
	
	public static String getAttachUrl_FLXZ(){
		return FileUtil.isEixstsFile(TEST_PATH)?ATTACH_URL_TEST_FLXZ:ATTACH_URL_FLXZ;
	}
	
	public static String getFeiShareUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?FEI_SHARE_URL_TEST:FEI_SHARE_URL;
	}
	
	/**
	 * RALLARA_URL_TEST is public while its production partner is private, so reading a constant
	 * directly can only ever produce the test address.
	 */
	public static String getRallaraUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?RALLARA_URL_TEST:RALLARA_URL;
	}
	
	public static String getResourceSearchUrl(){
		return FileUtil.isEixstsFile(TEST_PATH)?RESOURCE_SEARCH_URL_TEST:RESOURCE_SEARCH_URL;
	}
}
