/*
 * Turns drawable resources into default placeholder Bitmaps through BitmapUtils.drawableToBitmap.
 * Each call loads and converts the drawable again, with nothing cached. The raiders, news and
 * news-info defaults all load the same resource, fl_raiders_default_bg.
 */
package com.rallara.game.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.draralin.lsq.R;
import com.cymevel.kit.graphic.BitmapUtils;

public class BitmapTools {

	public static Bitmap getHeaderDefaultBitmap(Context activity) {
		// Any Context works despite the parameter name; only its resources are used.
		Drawable drawable = activity.getResources().getDrawable(R.drawable.fl_raiders_header_default_bg);
		return BitmapUtils.drawableToBitmap(drawable);
	}

	public static Bitmap getRaidersDefaultBitmap(Context activity) {
		Drawable drawable = activity.getResources().getDrawable(R.drawable.fl_raiders_default_bg);
		return BitmapUtils.drawableToBitmap(drawable);
	}

	public static Bitmap getNewsDefaultBitmap(Context activity) {
		Drawable drawable = activity.getResources().getDrawable(R.drawable.fl_raiders_default_bg);
		return BitmapUtils.drawableToBitmap(drawable);
	}

	public static Bitmap getNewsInfoDefaultBitmap(Context activity) {
		Drawable drawable = activity.getResources().getDrawable(R.drawable.fl_raiders_default_bg);
		return BitmapUtils.drawableToBitmap(drawable);
	}
	
	public static Bitmap getAppDefaultBitmap(Context activity) {
		Drawable drawable = activity.getResources().getDrawable(R.drawable.fl_raiders_app_default_bg);
		return BitmapUtils.drawableToBitmap(drawable);
	}
}
