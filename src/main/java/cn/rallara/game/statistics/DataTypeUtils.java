/*
 * Integer codes for statistics records. DATA_TYPE_ constants name record kinds from 10 to 30, and
 * each DATA_ACTION_ constant is a type code times 100 plus a two-digit suffix, so 1013 belongs to
 * type 10 and 2315 to type 23. All members are public static final ints, which Java copies into
 * calling classes at compile time, so changing a value means rebuilding those classes too.
 */
package cn.rallara.game.statistics;

/**
 * Holds only constants, with no methods and no instance fields, so nothing here keeps state.
 */
public class DataTypeUtils {
	/**
	 * Type codes run from 10 to 30 with no gaps, and each one forms the leading two digits of its
	 * action codes below.
	 */
	public static final int DATA_TYPE_10 = 10;// 启动app；对应p_startapp
	public static final int DATA_TYPE_11 = 11;// 渠道信息；对应p_dospManage
	public static final int DATA_TYPE_12 = 12;// 开机事件；
	public static final int DATA_TYPE_13 = 13;// 来源应用
	public static final int DATA_TYPE_14 = 14;// 用户ID；
	public static final int DATA_TYPE_15 = 15;// 启动总耗时；
	public static final int DATA_TYPE_16 = 16;// 首次使用日期；
	public static final int DATA_TYPE_17 = 17;// 色彩信息；
	public static final int DATA_TYPE_18 = 18;// Dpi信息；
	public static final int DATA_TYPE_19 = 19;// 启动类型;主要区分push，分享，通知栏等启动信息
	public static final int DATA_TYPE_20 = 20;// app身份信息，通过授权得到的唯一code
	public static final int DATA_TYPE_21 = 21;// 应用场景信息，主要区分在个推、分享 启动时可能超过限定数值
	public static final int DATA_TYPE_22 = 22;// 通知的详细信息，包括来源和点击内容，超过30个dot续接在23上
	public static final int DATA_TYPE_23 = 23;// 通知
	/**
	 * Types 24 to 30 have no action group in this class; the action codes end with the type 23
	 * block.
	 */
	public static final int DATA_TYPE_24 = 24;// 渠道信息；对应p_chanelManage,增加了包名
	public static final int DATA_TYPE_25 = 25;//唯一标识码
	public static final int DATA_TYPE_26 = 26;//时间戳
	public static final int DATA_TYPE_27 = 27;
	public static final int DATA_TYPE_28 = 28;//应用的发布渠道
	public static final int DATA_TYPE_29 = 29;//网络情况
	public static final int DATA_TYPE_30 = 30;//场景网络

	/**
	 * Type 10 actions: 10 times 100 plus suffixes 10 to 18 gives 1010 to 1018, nine codes.
	 */
	public static final int DATA_ACTION_1010 = 1010;
	public static final int DATA_ACTION_1011 = 1011;
	public static final int DATA_ACTION_1012 = 1012;
	public static final int DATA_ACTION_1013 = 1013;
	public static final int DATA_ACTION_1014 = 1014;
	public static final int DATA_ACTION_1015 = 1015;
	public static final int DATA_ACTION_1016 = 1016;
	public static final int DATA_ACTION_1017 = 1017;
	public static final int DATA_ACTION_1018 = 1018;

	/**
	 * Type 11 actions, 1110 to 1121: twelve codes with suffixes 10 to 21.
	 */
	public static final int DATA_ACTION_1110 = 1110;
	public static final int DATA_ACTION_1111 = 1111;
	public static final int DATA_ACTION_1112 = 1112;
	public static final int DATA_ACTION_1113 = 1113;
	public static final int DATA_ACTION_1114 = 1114;
	public static final int DATA_ACTION_1115 = 1115;
	public static final int DATA_ACTION_1116 = 1116;
	public static final int DATA_ACTION_1117 = 1117;
	public static final int DATA_ACTION_1118 = 1118;
	public static final int DATA_ACTION_1119 = 1119;
	public static final int DATA_ACTION_1120 = 1120;
	public static final int DATA_ACTION_1121 = 1121;

	/**
	 * Type 12 actions, 1210 to 1221, twelve codes with the same suffix range as type 11.
	 */
	public static final int DATA_ACTION_1210 = 1210;
	public static final int DATA_ACTION_1211 = 1211;
	public static final int DATA_ACTION_1212 = 1212;
	public static final int DATA_ACTION_1213 = 1213;
	public static final int DATA_ACTION_1214 = 1214;
	public static final int DATA_ACTION_1215 = 1215;
	public static final int DATA_ACTION_1216 = 1216;
	public static final int DATA_ACTION_1217 = 1217;
	public static final int DATA_ACTION_1218 = 1218;
	public static final int DATA_ACTION_1219 = 1219;
	public static final int DATA_ACTION_1220 = 1220;
	public static final int DATA_ACTION_1221 = 1221;

	/**
	 * Type 13 actions use suffixes 10 to 19 and then 21, so 1310 to 1319 plus 1321, eleven codes.
	 */
	public static final int DATA_ACTION_1310 = 1310;
	public static final int DATA_ACTION_1311 = 1311;
	public static final int DATA_ACTION_1312 = 1312;
	public static final int DATA_ACTION_1313 = 1313;
	public static final int DATA_ACTION_1314 = 1314;
	public static final int DATA_ACTION_1315 = 1315;
	public static final int DATA_ACTION_1316 = 1316;
	public static final int DATA_ACTION_1317 = 1317;
	public static final int DATA_ACTION_1318 = 1318;
	public static final int DATA_ACTION_1319 = 1319;
	public static final int DATA_ACTION_1321 = 1321;

	/**
	 * Type 14 actions follow the type 13 layout: 1410 to 1419 plus 1421.
	 */
	public static final int DATA_ACTION_1410 = 1410;
	public static final int DATA_ACTION_1411 = 1411;
	public static final int DATA_ACTION_1412 = 1412;
	public static final int DATA_ACTION_1413 = 1413;
	public static final int DATA_ACTION_1414 = 1414;
	public static final int DATA_ACTION_1415 = 1415;
	public static final int DATA_ACTION_1416 = 1416;
	public static final int DATA_ACTION_1417 = 1417;
	public static final int DATA_ACTION_1418 = 1418;
	public static final int DATA_ACTION_1419 = 1419;
	public static final int DATA_ACTION_1421 = 1421;

	/**
	 * Type 15 actions, 1510 to 1521, twelve codes.
	 */
	public static final int DATA_ACTION_1510 = 1510;
	public static final int DATA_ACTION_1511 = 1511;
	public static final int DATA_ACTION_1512 = 1512;
	public static final int DATA_ACTION_1513 = 1513;
	public static final int DATA_ACTION_1514 = 1514;
	public static final int DATA_ACTION_1515 = 1515;
	public static final int DATA_ACTION_1516 = 1516;
	public static final int DATA_ACTION_1517 = 1517;
	public static final int DATA_ACTION_1518 = 1518;
	public static final int DATA_ACTION_1519 = 1519;
	public static final int DATA_ACTION_1520 = 1520;
	public static final int DATA_ACTION_1521 = 1521;

	/**
	 * Type 16 actions, 1610 to 1619 plus 1621, the same layout as types 13 and 14.
	 */
	public static final int DATA_ACTION_1610 = 1610;
	public static final int DATA_ACTION_1611 = 1611;
	public static final int DATA_ACTION_1612 = 1612;
	public static final int DATA_ACTION_1613 = 1613;
	public static final int DATA_ACTION_1614 = 1614;
	public static final int DATA_ACTION_1615 = 1615;
	public static final int DATA_ACTION_1616 = 1616;
	public static final int DATA_ACTION_1617 = 1617;
	public static final int DATA_ACTION_1618 = 1618;
	public static final int DATA_ACTION_1619 = 1619;
	public static final int DATA_ACTION_1621 = 1621;

	/**
	 * Type 17 actions form the largest block: 1710 to 1724, fifteen codes.
	 */
	public static final int DATA_ACTION_1710 = 1710;
	public static final int DATA_ACTION_1711 = 1711;
	public static final int DATA_ACTION_1712 = 1712;
	public static final int DATA_ACTION_1713 = 1713;
	public static final int DATA_ACTION_1714 = 1714;
	public static final int DATA_ACTION_1715 = 1715;
	public static final int DATA_ACTION_1716 = 1716;
	public static final int DATA_ACTION_1717 = 1717;
	public static final int DATA_ACTION_1718 = 1718;
	public static final int DATA_ACTION_1719 = 1719;
	public static final int DATA_ACTION_1720 = 1720;
	public static final int DATA_ACTION_1721 = 1721;
	public static final int DATA_ACTION_1722 = 1722;
	public static final int DATA_ACTION_1723 = 1723;
	public static final int DATA_ACTION_1724 = 1724;

	/**
	 * Type 18 actions, 1810 to 1818, nine codes, like type 10.
	 */
	public static final int DATA_ACTION_1810 = 1810;
	public static final int DATA_ACTION_1811 = 1811;
	public static final int DATA_ACTION_1812 = 1812;
	public static final int DATA_ACTION_1813 = 1813;
	public static final int DATA_ACTION_1814 = 1814;
	public static final int DATA_ACTION_1815 = 1815;
	public static final int DATA_ACTION_1816 = 1816;
	public static final int DATA_ACTION_1817 = 1817;
	public static final int DATA_ACTION_1818 = 1818;

	/**
	 * Type 19 actions, 1910 to 1922, thirteen codes.
	 */
	public static final int DATA_ACTION_1910 = 1910;
	public static final int DATA_ACTION_1911 = 1911;
	public static final int DATA_ACTION_1912 = 1912;
	public static final int DATA_ACTION_1913 = 1913;
	public static final int DATA_ACTION_1914 = 1914;
	public static final int DATA_ACTION_1915 = 1915;
	public static final int DATA_ACTION_1916 = 1916;
	public static final int DATA_ACTION_1917 = 1917;
	public static final int DATA_ACTION_1918 = 1918;
	public static final int DATA_ACTION_1919 = 1919;
	public static final int DATA_ACTION_1920 = 1920;
	public static final int DATA_ACTION_1921 = 1921;
	public static final int DATA_ACTION_1922 = 1922;

	/**
	 * Types 20 and 21 each have a single action, both with suffix 21; for example, 20 times 100
	 * plus 21 gives 2021.
	 */
	public static final int DATA_ACTION_2021 = 2021;

	/**
	 * The single type 21 action, built the same way: 21 times 100 plus 21.
	 */
	public static final int DATA_ACTION_2121 = 2121;

	/**
	 * Type 22 actions, 2210 to 2223, fourteen codes.
	 */
	public static final int DATA_ACTION_2210 = 2210;
	public static final int DATA_ACTION_2211 = 2211;
	public static final int DATA_ACTION_2212 = 2212;
	public static final int DATA_ACTION_2213 = 2213;
	public static final int DATA_ACTION_2214 = 2214;
	public static final int DATA_ACTION_2215 = 2215;
	public static final int DATA_ACTION_2216 = 2216;
	public static final int DATA_ACTION_2217 = 2217;
	public static final int DATA_ACTION_2218 = 2218;
	public static final int DATA_ACTION_2219 = 2219;
	public static final int DATA_ACTION_2220 = 2220;
	public static final int DATA_ACTION_2221 = 2221;
	public static final int DATA_ACTION_2222 = 2222;
	public static final int DATA_ACTION_2223 = 2223;

	/**
	 * Type 23 actions start at suffix 12 rather than 10: 2312 to 2320, nine codes.
	 */
	public static final int DATA_ACTION_2312 = 2312;
	public static final int DATA_ACTION_2313 = 2313;
	public static final int DATA_ACTION_2314 = 2314;
	public static final int DATA_ACTION_2315 = 2315;
	public static final int DATA_ACTION_2316 = 2316;
	public static final int DATA_ACTION_2317 = 2317;
	public static final int DATA_ACTION_2318 = 2318;
	public static final int DATA_ACTION_2319 = 2319;
	public static final int DATA_ACTION_2320 = 2320;
}
