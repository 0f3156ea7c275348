/*
 * Keeps cache settings chosen through create plus a BitmapDisplayConfig, and passes each display
 * call to the process-wide ImageLoader. The loader is set up on the first display only if nothing
 * has set it up yet. The settings of whichever instance displays first therefore apply to all
 * later ones.
 */
package com.core.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.core.bitmap.core.BitmapDisplayConfig;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.File;

/**
 * Loads images into views. Loading, caching and decoding are handed to universal-image-loader, which
 * is set up here (disk cache folder, memory share) if the app has not set it up yet.
 */
public class FinalBitmap {
	private final Context mContext;
	private final String mDiskCacheDir;
	private final float mMemoryCachePercent;
	private final BitmapDisplayConfig mDisplayConfig = new BitmapDisplayConfig();

	private FinalBitmap(Context context, String diskCacheDir, float memoryCachePercent) {
		// The application context is kept, so the loader configuration built later does not hold
		// an activity.
		mContext = context.getApplicationContext();
		mDiskCacheDir = diskCacheDir;
		mMemoryCachePercent = memoryCachePercent;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context, null, 0);
	}

	/**
	 * @param diskCacheDir folder for downloaded images
	 * @param memoryCacheSizePercent share of the app's memory for decoded images, e.g. 0.4f
	 */
	public static FinalBitmap create(Context context, String diskCacheDir, float memoryCacheSizePercent) {
		return new FinalBitmap(context, diskCacheDir, memoryCacheSizePercent);
	}

	/** Images taller than this are scaled down to it, keeping their proportions. */
	public FinalBitmap configBitmapMaxHeight(int maxHeight) {
		mDisplayConfig.setBitmapHeight(maxHeight);
		return this;
	}

	public BitmapDisplayConfig getDisplayConfig() {
		return mDisplayConfig;
	}

	public void display(ImageView imageView, String uri, BitmapDisplayConfig config) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext);
			if (mDiskCacheDir != null) {
				builder.discCache(new UnlimitedDiscCache(new File(mDiskCacheDir)));
			}
			// Zero or below leaves the loader's default memory size; 0.4f becomes 40 percent.
			if (mMemoryCachePercent > 0) {
				builder.memoryCacheSizePercentage((int) (mMemoryCachePercent * 100));
			}
			loader.init(builder.build());
		}
		// A new options object is built per call, and every image is cached in memory and on disc.
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true);
		// Only the config passed in sets the limit; mDisplayConfig applies only when the caller
		// passes getDisplayConfig().
		final int maxHeight = config.getBitmapHeight();
		if (maxHeight > 0) {
			options.preProcessor(new BitmapProcessor() {
				@Override
				public Bitmap process(Bitmap bitmap) {
					if (bitmap.getHeight() <= maxHeight) {
						return bitmap;
					}
					// Keeps the aspect ratio with integer math, never below 1 px: 800 by 1200 with
					// maxHeight 600 becomes 400 by 600.
					int width = Math.max(1, bitmap.getWidth() * maxHeight / bitmap.getHeight());
					return Bitmap.createScaledBitmap(bitmap, width, maxHeight, true);
				}
			});
		}
		loader.displayImage(uri, imageView, options.build());
	}
}
