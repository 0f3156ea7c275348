/*
 * Shared constants: remote URL prefixes, a forum id, local directories built under one storage
 * root and numeric position codes for app sections, with two helpers that turn a relative image
 * path into a full URL.
 */
package cn.rallara.game.utils;

import com.cymevel.kit.file.FileUtil;

public class ConstUtil {
	public static final String PREFIX = "http://game.vendor.example";
	public static final String MTDB_PREFIX = "http://image.vendor-cdn.example/Upload/wansha/mt/";
	public static final String FORUM_MT_FID = "6613";
	public static final String FORUM_PREFIX = "http://image.vendor-cdn.example/Upload/";

	/**
	 * Built once when the class loads, by plain concatenation with FileUtil.SDCARD_PATH; the other
	 * directories add to this root.
	 */
	public static final String RAIDERS_PATH = FileUtil.SDCARD_PATH
			+ "data/raiders";
	/**
	 * Not final, unlike its neighbours, so it can be reassigned at run time; the other paths are
	 * built from RAIDERS_PATH and do not change with it.
	 */
	public static String DEFAULT_STORE_PATH = RAIDERS_PATH + "/download/";
	public static final String FILE_DIR = RAIDERS_PATH + "/market_image/";
	public static final String LOG_FILE_PATH = RAIDERS_PATH + "/log/";
	public static final String DATA_FILE_PATH = RAIDERS_PATH;

	public static final String RAIDERS_COME_FROM_LINK = "http://game.vendor.example/newwap/android/detail/app/720946";

	// 用户中心
	public static final int USERCENTER_POSITION = 1300;
	/**
	 * Each section owns a block of 100 codes (home 1000, third-party 1100, type 1200, user center
	 * 1300, rank 1400), and each block's base constant equals its first entry.
	 */
	public static final int USERCENTER_GAME_POSITION = 1300;
	public static final int USERCENTER_BOX_POSITION = 1301;
	public static final int USERCENTER_BOOK_POSITION = 1302;

	// 分类
	public static final int TYPE_POSITION = 1200;
	public static final int TYPE_LATEST_POSITION = 1200;
	public static final int TYPE_POPU_POSITION = 1201;

	// 首页
	public static final int HOME_POSITION = 1000;
	public static final int HOME_RECOMMEND_POSITION = 1000;
	public static final int HOME_BEST_POSITION = 1001;

	// 第三方
	public static final int THIRD_POSITION = 1100;
	public static final int THIRD_FAHAO_POSITION = 1100;
	public static final int THIRD_KAIFU_POSITION = 1101;

	// 游戏榜单
	public static final int RANK_POSITION = 1400;
	public static final int RANK_WEEK_POSITION = 1400;
	public static final int RANK_MONTH_POSITION = 1401;
	public static final int RANK_ALL_POSITION = 1402;

	/**
	 * Plain concatenation with no separator added: "/a.png" gives PREFIX followed by "/a.png", so
	 * the path needs its own leading slash.
	 */
	public static String getImageUrl(String url) {
		return PREFIX + url;
	}

	/**
	 * MTDB_PREFIX already ends in a slash, so a path passed here should not begin with one.
	 */
	public static String getMTDBUrl(String url) {
		return MTDB_PREFIX + url;
	}

}
