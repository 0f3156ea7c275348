/*
 * Helpers for list and tab views: a gender icon, a colored text span, URL and avatar clean-up, and
 * a cached image loader. getImageData fills an ImageData with a 320dp square target and the
 * loader, and displayImage then takes that object. displayImage derives a local file path from the
 * MD5 of the URL. It decodes and crop-scales that file if it exists, and otherwise, or when
 * decoding yields nothing, passes the URL to ImageLoader. That loader's result is crop-scaled to
 * the same size.
 */
package com.rallara.game.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import cn.rallara.game.utils.ConstUtil;
import cn.rallara.game.utils.ImageData;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.draralin.lsq.R;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.graphic.BitmapScale;
import com.cymevel.kit.graphic.BitmapUtils;
import com.cymevel.kit.md5.MD5;

import java.io.File;

/**
 * 相关处理一些控件的工具类
 *
 */
public class ViewUtil {

	/** 设置性别显示效果 */
	public static void setGenderView(ImageView aGenderView, String gender) {
		// "f" and "m" pick the female and male drawables; any other value, null included since
		// equals is called on the literal, clears the image with resource 0.
		if ("f".equals(gender)) {
			aGenderView
					.setImageResource(R.drawable.fl_raiders_gender_female_bg);
		} else if ("m".equals(gender)) {
			aGenderView.setImageResource(R.drawable.fl_raiders_gender_male_bg);
		} else {
			aGenderView.setImageResource(0);
		}
	}

	public static SpannableStringBuilder getSpannableStyle(int color,
			String value, int start, int end) {
		// start and end must lie within value, e.g. "Level 12" with start 6 and end 8 colors "12";
		// EXCLUSIVE_INCLUSIVE extends the color to text later inserted at end but not at start.
		SpannableStringBuilder style = new SpannableStringBuilder(value);
		style.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return style;
	}

	/**
	 * Returns the path after the upload host prefix, or the input unchanged when it lacks that
	 * prefix.
	 */
	public static String splitText(String url) {
		String prefix = "http://image.host.example/Upload/";
		if (url.startsWith(prefix)) {
			// This keeps only the part after the prefix. For example, the prefix followed by
			// "a/b.jpg" gives "a/b.jpg". url must not be null.
			url = url.split(prefix)[1];
		}
		return url;
	}

	public static String getMemberAvatar(String memberAvatar) {
		// An avatar value made only of digits is replaced by the fixed default image URL; any
		// other value is returned as is.
		if (TextUtils.isDigitsOnly(memberAvatar))
			return "http://image.host.example/Upload/1";
		return memberAvatar;
	}

	/** @return 获取图片加载结构体 */
	public static ImageData getImageData(Context context, ImageLoader imageLoader,
			DisplayImageOptions options, ImageView imageView, String url) {
		// Width and height are both 320dp in pixels, so every image shown through this data is
		// cropped to that square.
		ImageData data = new ImageData();
		data.context = context;
		data.width = AppUtil.dip2px(context, 320.0F);
		data.height = AppUtil.dip2px(context, 320.0F);
		data.imageView = imageView;
		data.url = url;
		data.imageLoader = imageLoader;
		data.options = options;
		return data;
	}

	/** 如果本地有这个文件，就显示,没有在去请求网络 */
	public static void displayImage(final ImageData imageData) {
		// The path is stored on imageData because setScaledData reads fromPath from there; url
		// must be non-null.
		imageData.fromPath = ConstUtil.FILE_DIR + File.separator
				+ MD5.toMd5(imageData.url.getBytes());
		if (FileUtil.isEixstsFile(imageData.fromPath)) {
			setScaledData(imageData);
		} else {
			setImageData(imageData);
		}
	}
	
	private static void setScaledData(ImageData imageData) {
		Bitmap bitmap = null;
		try {
			// An OutOfMemoryError leaves bitmap null, which sends the request to the network path
			// below instead of failing.
			bitmap = BitmapFactory.decodeFile(imageData.fromPath);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
		if (bitmap == null) {
			setImageData(imageData);
		} else {
			imageData.imageView.setImageBitmap(BitmapScale
					.createScaledBitmap(bitmap, imageData.width,
							imageData.height,
							BitmapScale.ScalingLogic.CROP));
			// The decoded source is recycled once the scaled bitmap has been set on the view.
			BitmapUtils.recycleBitmap(bitmap);
		}
	}
	
	private static void setImageData(final ImageData imageData) {
		// The start and failure callbacks do nothing, so a failed load leaves whatever the loader
		// itself shows.
		imageData.imageLoader.displayImage(
				imageData.url, imageData.imageView,
				imageData.options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, final Bitmap loadedImage) {
						// Replaces the loader's own result with a crop-scaled copy at the width
						// and height from getImageData.
						imageData.imageView.setImageBitmap(BitmapScale
								.createScaledBitmap(loadedImage,
										imageData.width,
										imageData.height, BitmapScale.ScalingLogic.CROP));
					}
				});
	}
}
