/*
 * Shared constants: the strings are Intent extra keys used by IntentUtil, and the ints are request
 * and result codes for startActivityForResult, compared in onActivityResult.
 */
package com.rallara.game.utils;

public class ActionUtils {
	public final static String FL_RAIDERS_SECOND_FRAGMENT_TYPE = "fl_faiders_second_fragment_type";
	public final static String RAIDERS_FRAGMENT_DATA = "raiders_fragment_data";
	public final static String RAIDERS_FRAGMENT_INTENT_DATA = "raiders_fragment_intent_data";
	public final static String FUN_LIFE_FRAGMENT_INTENT_DATA = "fun_life_fragment_intent_data";

	public static final int REQUEST_CODE_RAIDERS_REPLY = 1000;// 攻略问题回复
	public static final int REQUEST_CODE_FORUM_REPLY = 1001;// 论坛问题回复
	public static final int REQUEST_CODE_RAIDERS_REVIEW_REPLY = 1002;// 攻略回复评论
	public static final int REQUEST_CODE_FORUM_REVIEW_REPLY = 1003;// 论坛回复评论
	public static final int REQUEST_CODE_FORUM_SEND_POST = 1004;// 论坛发帖
	public static final int REQUEST_CODE_ARTICLE= 1005;// 资讯
	public static final int RESULT_CODE_ARTICLE_COMMENT= 1009;// 资讯评论返回码
	
	
	/**
	 * These share a range with the request codes above: 1005 is also REQUEST_CODE_ARTICLE, so the
	 * two cannot be told apart by value alone.
	 */
	public static final int HOME_GUIDE_BUTTON1 = 1005;// 1005
	public static final int HOME_GUIDE_BUTTON2 = 1006;// 1006
	public static final int HOME_GUIDE_BUTTON3 = 1007;// 1007
	public static final int HOME_GUIDE_BUTTON4 = 1008;// 1008
}
