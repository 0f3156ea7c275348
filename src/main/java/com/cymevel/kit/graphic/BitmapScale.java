/*
 * Resizes bitmaps in two stages: decoding with a whole-number inSampleSize to save memory, then
 * drawing a chosen source rectangle onto a new ARGB_8888 bitmap. calculateSrcRect picks the
 * centered part that CROP keeps and calculateDstRect picks the output size that FIT allows.
 * createScaledBitmap combines the two rectangles. compressByFilePath chains every step and may
 * then re-encode as JPEG to bound the size.
 */
package com.cymevel.kit.graphic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

/** Scales bitmaps to a target size: FIT keeps the whole picture inside it, CROP fills it and cuts the overflow. */
public class BitmapScale {

	public enum ScalingLogic {
		CROP, FIT
	}

	/**
	 * Decodes the file, subsampled and scaled to the target size; when its JPEG form is larger than
	 * maxKb the quality is lowered in steps of 10 until it fits. Null when the file is no picture.
	 */
	public static Bitmap compressByFilePath(String path, int dstWidth, int dstHeight, int maxKb, ScalingLogic logic) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass reads only the dimensions and allocates no pixels. For an unreadable file the
		// width or height stays non-positive.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, dstWidth, dstHeight, logic);
		Bitmap decoded = BitmapFactory.decodeFile(path, options);
		if (decoded == null) {
			return null;
		}
		Bitmap scaled = createScaledBitmap(decoded, dstWidth, dstHeight, logic);
		// The decoded bitmap can be recycled right away because createScaledBitmap always draws
		// into a new bitmap.
		decoded.recycle();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// maxKb counts units of 1024 bytes, so maxKb 100 allows 102400 JPEG bytes. When quality
		// 100 already fits, the scaled bitmap is returned without re-encoding.
		if (out.size() <= maxKb * 1024) {
			return scaled;
		}
		// Quality falls 90, 80 and so on down to 10. If even quality 10 is too large, that last
		// encoding is still used.
		while (out.size() > maxKb * 1024 && quality > 10) {
			quality -= 10;
			out.reset();
			scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		scaled.recycle();
		byte[] bytes = out.toByteArray();
		// The returned bitmap is decoded from the JPEG bytes, so it carries the lossy encoding.
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth, int dstHeight, ScalingLogic logic) {
		Rect srcRect = calculateSrcRect(src.getWidth(), src.getHeight(), dstWidth, dstHeight, logic);
		Rect dstRect = calculateDstRect(src.getWidth(), src.getHeight(), dstWidth, dstHeight, logic);
		Bitmap scaled = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
		new Canvas(scaled).drawBitmap(src, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return scaled;
	}

	private static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic logic) {
		boolean wider = (float) srcWidth / srcHeight > (float) dstWidth / dstHeight;
		// FIT divides along the limiting side and CROP along the other. A 4000x3000 source into
		// 400x400 is wider than the target, so FIT uses 4000/400 = 10 and CROP uses 3000/400 = 7.
		// max(1) prevents a factor of 0 when enlarging.
		int size = (wider == (logic == ScalingLogic.FIT)) ? srcWidth / dstWidth : srcHeight / dstHeight;
		return Math.max(1, size);
	}

	private static Rect calculateSrcRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic logic) {
		if (logic == ScalingLogic.CROP) {
			float srcAspect = (float) srcWidth / srcHeight;
			float dstAspect = (float) dstWidth / dstHeight;
			// CROP keeps a centered part with the target's aspect. For 1600x900 into 400x400, 1.78
			// > 1, so the width becomes 900, left is (1600-900)/2 = 350, and the rectangle spans
			// 350..1250 at full height.
			if (srcAspect > dstAspect) {
				int w = (int) (srcHeight * dstAspect);
				int left = (srcWidth - w) / 2;
				return new Rect(left, 0, left + w, srcHeight);
			}
			int h = (int) (srcWidth / dstAspect);
			int top = (srcHeight - h) / 2;
			return new Rect(0, top, srcWidth, top + h);
		}
		// FIT always draws the whole source.
		return new Rect(0, 0, srcWidth, srcHeight);
	}

	private static Rect calculateDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic logic) {
		if (logic == ScalingLogic.FIT) {
			float srcAspect = (float) srcWidth / srcHeight;
			// FIT shrinks one output side to the source's aspect instead of padding: 1600x900 into
			// 400x400 becomes 400x225. max(1) keeps an extreme aspect from producing a zero side,
			// which createBitmap rejects.
			if (srcAspect > (float) dstWidth / dstHeight) {
				return new Rect(0, 0, dstWidth, Math.max(1, (int) (dstWidth / srcAspect)));
			}
			return new Rect(0, 0, Math.max(1, (int) (dstHeight * srcAspect)), dstHeight);
		}
		// CROP always outputs exactly the target size.
		return new Rect(0, 0, dstWidth, dstHeight);
	}
}
