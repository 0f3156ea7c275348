/*
 * Builds server download URLs from item ids and splits ids of the form "item-column" into their
 * parts. DownControl uses it when a resource has no URL of its own.
 */
package cn.rallara.game.utils.down;

import android.content.Context;

import com.rallara.protocal.info.base.PhoneInfo;
import com.cymevel.kit.text.TextUtil;

import java.net.URLEncoder;

public class DownUtil {

	private static String DOWN_URL = "http://app.downloads.example:8297/BOSS_CS_FL_2/DownloadFileServlet";

	/**
	 * 拼接下载地址
	 */
	public static String getDownUrl(Context context, String itemId) {
		StringBuffer url = new StringBuffer();
		try {
			url.append(DOWN_URL);
			url.append("?itemId=");

			// Only the part before the first "-" is URL-encoded. On any exception the partially
			// built URL is still returned.
			url.append(URLEncoder.encode(getItemId(itemId), "UTF-8"));

			url.append("&apn=");
			url.append(PhoneInfo.getAccessPoint(context));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return url.toString();
	}

	public static boolean isItemIdIsSame(String aItemId, String bItemId) {
		String itemA = getItemId(aItemId);
		String itemB = getItemId(bItemId);
		return itemA.equals(itemB);
	}

	public static String getItemId(String itemId) {
		if (TextUtil.isEmpty(itemId)) {
			return "";
		}
		// For "123-45" the item id is "123" and the column id is "45". With no "-", the column id
		// is "".
		return itemId.split("-")[0];
	}

	public static String getColumnId(String itemId) {
		if (TextUtil.isEmpty(itemId)) {
			return "";
		}
		String[] arrays = itemId.split("-");
		if (arrays.length < 2) {
			return "";
		}
		return arrays[1];
	}

}
