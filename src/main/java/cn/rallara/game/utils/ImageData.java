/*
 * Mutable holder that bundles an image's size, URL and source path with the context, loader,
 * options and target view used to show it.
 */
package cn.rallara.game.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;

public class ImageData implements Serializable {

	/**
	 * Fixed serialization id, kept stable across compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	public int width = 0;
	public int height = 0;
	public String url = "";
	public Context context;
	public String fromPath = "";
	public DisplayImageOptions options;
	public ImageLoader imageLoader;
	public ImageView imageView;

}
