/*
 * Builds the RemoteViews content for custom notifications, all from one layout with an icon, a
 * content text and an optional game logo. The upgrade view uses a fixed icon and caller-given
 * text. The wake-up view picks a random icon and text pair from resource arrays. The push view
 * shows the message content and shows the logo only when a local image file is found for the
 * message's picUrl.
 */
package cn.rallara.game.utils.notify;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RemoteViews;

import cn.rallara.game.utils.ConstUtil;
import cn.rallara.game.utils.down.ImageDownload;

import com.rallara.protocal.base.response.PushMessage;
import com.draralin.lsq.R;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.graphic.BitmapUtils;
import com.cymevel.kit.text.TextUtil;

public class NotifyView {

	public static RemoteViews getUpgradeRemoteViews(Context mContext, String content)
	{
        RemoteViews aRemoteViews = new RemoteViews(mContext.getPackageName(),R.layout.game_push_notice_layout);
    	aRemoteViews.setImageViewResource(R.id.push_icon, R.drawable.wake_up_icon_02);
    	aRemoteViews.setTextViewText(R.id.push_content, content);
    	// The logo is hidden here and in the wake-up view; only the push view can show it.
    	aRemoteViews.setViewVisibility(R.id.push_game_logo, View.GONE);
    	return aRemoteViews;
	}

    public static RemoteViews getWakeRemoteViews(Context mContext) {

    	TypedArray icons = mContext.getResources().obtainTypedArray(R.array.push_icon);
		String[] texts = mContext.getResources().getStringArray(R.array.push_text);
		// Gives an index from 0 to length minus 1; for 4 texts and Math.random 0.7 it gives 2. The
		// same index selects the icon, so push_icon needs an entry at each position of push_text.
		int random = (int) (Math.random() * texts.length);
        RemoteViews aRemoteViews = new RemoteViews(mContext.getPackageName(),
				R.layout.game_push_notice_layout);
        aRemoteViews.setImageViewBitmap(R.id.push_icon, BitmapUtils.drawableToBitmap(icons.getDrawable(random)));
    	aRemoteViews.setTextViewText(R.id.push_content, texts[random]);
    	aRemoteViews.setViewVisibility(R.id.push_game_logo, View.GONE);
    	// Recycled only after the chosen drawable has been read, since the TypedArray cannot be
    	// used after recycling.
    	icons.recycle();
    	return aRemoteViews;
    }

	public static RemoteViews getPushRemoteViews(Context mContext, PushMessage message) {

		RemoteViews aRemoteViews = new RemoteViews(mContext.getPackageName(),R.layout.game_push_notice_layout);
		aRemoteViews.setImageViewResource(R.id.push_icon, R.drawable.wake_up_icon_02);
		aRemoteViews.setTextViewText(R.id.push_content, message.content);
		if(TextUtil.isEmpty(message.picUrl))
			aRemoteViews.setViewVisibility(R.id.push_game_logo, View.GONE);
		else
		{
			aRemoteViews.setViewVisibility(R.id.push_game_logo, View.VISIBLE);
			// Looks only for a local file whose path is built from FILE_DIR and picUrl; nothing is
			// downloaded here.
			Drawable d = ImageDownload.getLocalDrawable(FileUtil.getPhotoPath(ConstUtil.FILE_DIR, message.picUrl));
			if(d != null)
				aRemoteViews.setImageViewBitmap(R.id.push_game_logo, BitmapUtils.drawableToBitmap(d));
			else
				aRemoteViews.setViewVisibility(R.id.push_game_logo, View.GONE);
		}
		return aRemoteViews;
	}

}
