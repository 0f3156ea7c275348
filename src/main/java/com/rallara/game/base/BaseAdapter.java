/*
 * List adapter base using the view-holder pattern: getView inflates the subclass's layout only for
 * a new row, stores the Holder from getViewHolder in the view's tag, and hands every row to
 * setViewData for binding. Items come from the list given to the constructor rather than
 * ArrayAdapter's own storage, which is why getCount and getItem are overridden. Subclasses also
 * get image helpers: a FinalBitmap instance, an AsyncImageLoader and the shared universal image
 * loader with a listener.
 */
package com.rallara.game.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.rallara.game.utils.image.AsyncImageLoader;

import com.core.bitmap.FinalBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public abstract class BaseAdapter<T> extends ArrayAdapter<T> {

	protected Context mContext;

	protected ArrayList<T> mDatas = new ArrayList<T>();

	protected Bitmap bitmap = null;

	public interface Holder {
	}

	protected FinalBitmap mFinalBitmap;
	
	protected AsyncImageLoader mImageLoader;
	
	public BaseAdapter(Context context, ArrayList<T> list) {
		super(context, 0);
		mContext = context;
		// The caller's list is kept by reference, so later changes to it, and the clear in
		// cleanViewMap, are seen on both sides.
		mDatas = list;
		mFinalBitmap = FinalBitmap.create(context);
		mFinalBitmap.configBitmapMaxHeight(AppUtil.getHeight(mContext));
		mFinalBitmap.configBitmapMaxHeight(AppUtil.getWidth(mContext));
		mImageLoader = new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so no row position is ever requested for it.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView);
	}
	
	protected View getView(int position, View convertView) {
		Holder aHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, getResourceId(), null);
			aHolder = getViewHolder(convertView);
			convertView.setTag(aHolder);
		} else {
			// A recycled row reuses the holder made when it was first inflated, so getViewHolder
			// runs once per row view.
			aHolder = (Holder) convertView.getTag();
		}

		setViewData(convertView, aHolder, position);
		return convertView;
	}

	public void cleanViewMap() {
		// This clears the shared list itself; the list view still needs notifyDataSetChanged to
		// drop the rows it shows.
		mDatas.clear();
		bitmap = null;
	}
	
	protected abstract int getResourceId();
	
	protected abstract Holder getViewHolder(View view);
	
	protected abstract void setViewData(View convertView, Holder holder, int position);
	
	
	
	// universal image loader
	protected DisplayImageOptions options;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	protected ImageLoadingListener imageLoadingListener = new CustomLoaingListener();
	
	private class CustomLoaingListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			switch (failReason.getType()) {
			case IO_ERROR:
				break;
			case DECODING_ERROR:
				break;
			case NETWORK_DENIED:

				break;
			case OUT_OF_MEMORY:

				break;
			case UNKNOWN:
				break;
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

		}
	}

}
