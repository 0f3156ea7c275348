/*
 * Turns a link-like operate string into a screen launch. The operate is lowercased and matched
 * against the SKIP_DIRECTION prefixes, and the matched index, together with the text after its
 * last slash, selects and fills an Intent. forward starts that Intent in a new task, while
 * getPushNotifyIntent returns it without starting it. A single shared instance keeps the Context
 * given when it was first created and the title from the latest call.
 */
package cn.rallara.game.utils;

import android.content.Context;
import android.content.Intent;

import com.draralin.lsq.R;
import com.rallara.game.raiders.lastednews.ArticleDetailFragmentActivity;
import com.rallara.game.raiders.start.HomeActivity;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.ActionUtils;
import com.cymevel.kit.text.TextUtil;

public class SkipUtil {

	public static final String SKIP_DIRECTION[] = { "qianghao://",
			"gamedetail://", "kaifu://", "article://", "reslist://",
			"infolist://", "feedback://", "wakeup://" };

	private static SkipUtil instance = null;
	private Context context = null;

	private String title = "";

	private SkipUtil(Context context) {
		this.context = context;
	}

	/**
	 * The first caller's Context is kept from then on; contexts passed on later calls are ignored.
	 */
	public static SkipUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SkipUtil(context);
		}
		return instance;
	}

	public void forward(String title, String operate, String param) {
		this.title = title;
		int position = getIndex(operate);
		// An operate that matches no prefix is dropped silently, and no screen is started.
		if (position != -1) {
			String type = getResourceType(operate);
			skip(position, type, param);

		}
	}

	private int getIndex(String direct) {
		int length = SKIP_DIRECTION.length;
		for (int i = 0; i < length; i++) {
			if (isInclude(direct, SKIP_DIRECTION[i])) {
				return i;
			}
		}
		return -1;
	}

	private boolean isInclude(String direct, String prefix) {
		return direct.toLowerCase().startsWith(prefix);
	}

	private String getResourceType(String operate) {
		String type = "";
		if (TextUtil.isEmpty(operate)) {
			return type;
		}
		int index = operate.lastIndexOf("/");
		if ((index + 1) == operate.length()) {
			return type;
		}
		type = operate.substring((index + 1));
		return type;
	}

	/**
	 * The context is not an activity, so the screen starts in a new task.
	 */
	private void skip(int position, String type, String param) {
		Intent intent = getIntent(position, type, param);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public Intent getPushNotifyIntent(String title, String operate, String param) {
		this.title = title;
		int position = getIndex(operate);
		// Unlike forward, an unknown scheme returns null here, so callers must check the result
		// before using the Intent.
		if (position == -1) {
			return null;
		}
		String type = getResourceType(operate);
		return getIntent(position, type, param);
	}

	/**
	 * article://<id> opens that article as the latest list does; a scheme whose screen is not in
	 * the app opens the app's start.
	 */
	private Intent getIntent(int position, String type, String param) {
		Intent intent;
		switch (position) {
		case 3:// article://
			ActionData actionData = new ActionData();
			actionData.title = context.getString(R.string.article_detail);
			actionData.id = type;
			intent = new Intent(context, ArticleDetailFragmentActivity.class);
			intent.putExtra(ActionUtils.RAIDERS_FRAGMENT_DATA, actionData);
			break;
		default:
			intent = new Intent(context, HomeActivity.class);
			break;
		}
		return intent;
	}
}
