package com.core.bitmap.core;

/**
 * How FinalBitmap shows an image: the largest height a decoded image keeps (0: no limit).
 */
public class BitmapDisplayConfig {
	private int bitmapHeight;

	public int getBitmapHeight() {
		return bitmapHeight;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}
}
