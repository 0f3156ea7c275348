/*
 * Builds Universal Image Loader option sets that all share one placeholder drawable and
 * memory-plus-disc caching. They differ only in the displayer or scale type each public factory
 * adds. Every call starts a fresh builder, so settings never carry over from one returned set to
 * another.
 */
package com.rallara.game.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Image loader options that show the given drawable while loading, for an empty url and on failure
 * (0 shows none), cached in memory and on disc.
 */
public class DisplayOptions {

	/**
	 * Shared base for every factory. The same drawable fills all three placeholder slots, so
	 * loading, empty-url and failure always look alike.
	 */
	private static DisplayImageOptions.Builder builder(int drawable) {
		return new DisplayImageOptions.Builder().showStubImage(drawable).showImageForEmptyUri(drawable)
				.showImageOnFail(drawable).cacheInMemory(true).cacheOnDisc(true);
	}

	public static DisplayImageOptions getDefaultDisplayOptions(int drawable) {
		return builder(drawable).build();
	}

	/** Corners rounded by 50 px. */
	public static DisplayImageOptions getRoundedDisplayOptions(int drawable) {
		return getRoundedDisplayOptions(drawable, 50);
	}

	public static DisplayImageOptions getRoundedDisplayOptions(int drawable, int radius) {
		return builder(drawable).displayer(new RoundedBitmapDisplayer(radius)).build();
	}

	/** Shown unscaled. */
	public static DisplayImageOptions getNoneDisplayOptions(int drawable) {
		return builder(drawable).imageScaleType(ImageScaleType.NONE).build();
	}
}
