/*
 * Base list adapter that turns a list of items into recycled row views. getView inflates the
 * subclass layout only when no view is recycled, builds a holder once per inflated view and keeps
 * it in that view's tag, then passes view, holder and position to setViewData. Count and item
 * lookup read the shared mDatas list directly instead of ArrayAdapter's own storage. Each instance
 * also creates its own FinalBitmap, and it offers a touch listener that darkens a pressed
 * ImageView and restores it on release or cancel.
 */
package com.rallara.game.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.rallara.game.utils.ConstUtil;

import com.core.bitmap.FinalBitmap;
import com.core.bitmap.core.BitmapDisplayConfig;
import com.rallara.game.base.BaseAdapter.Holder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

public abstract class BaseAdapter<T> extends ArrayAdapter<T> {
	protected Context mContext;
	/**
	 * Each constructor replaces this with the caller's list, so the adapter and the caller share
	 * one list, and the caller must still call notifyDataSetChanged after changing it.
	 */
	protected ArrayList<T> mDatas = new ArrayList<T>();
	protected BitmapDisplayConfig config;
	protected Fragment fragment;
	protected FinalBitmap mFinalBitmap;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	protected ImageLoadingListener imageLoadingListener = new CustomLoaingListener();

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * Keeps the fragment for subclasses; the two-argument constructor leaves fragment null.
	 */
	public BaseAdapter(Context context, Fragment fragment, ArrayList<T> datas) {
		// Resource 0 is passed because getView is overridden and never uses ArrayAdapter's layout
		// or its internal item list.
		super(context, 0);
		this.mContext = context;
		this.fragment = fragment;
		this.mDatas = datas;
		mFinalBitmap = FinalBitmap.create(this.mContext,
				ConstUtil.DEFAULT_STORE_PATH, 0.4f);
	}

	public BaseAdapter(Context context, ArrayList<T> datas) {
		super(context, 0);
		this.mContext = context;
		this.mDatas=datas;
		mFinalBitmap = FinalBitmap.create(this.mContext,
				ConstUtil.DEFAULT_STORE_PATH, 0.4f);
	}
	
	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return getView(position, view);
	}

	protected View getView(int position, View convertView) {
		Holder holder;
		// Only a fresh view is inflated and given a holder; a recycled convertView already carries
		// its holder in its tag, so view lookups run once per row view rather than once per bind.
		if (convertView == null) {
			convertView = View.inflate(mContext, getResourceId(), null);
			holder = getViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			// The cast relies on every recycled view having been tagged by the branch above.
			holder = (Holder) convertView.getTag();
		}
		// Runs for fresh and recycled views alike, so setViewData must reset every field it may
		// have set for an earlier position.
		setViewData(convertView, holder, position);
		return convertView;
	}

	protected abstract int getResourceId();

	protected abstract Holder getViewHolder(final View view);

	protected abstract void setViewData(View convertView, Holder holder,
			int position);

	public void cleanViewMap() {
		// Empties the shared list itself, so the caller's list is cleared too.
		mDatas.clear();
	}

	// Shifts the RGB channels of the image by the given brightness offset.
	public void changeLight(View imageView, int brightness) {
		ColorMatrix cMatrix = new ColorMatrix();
		// Each colour row adds brightness as an offset: with -50 a red value of 200 becomes 150,
		// while 0 gives the identity matrix and restores the original colours.
		cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });

		((ImageView) imageView).setColorFilter(new ColorMatrixColorFilter(cMatrix));

	}
	/**
	 * Attach to ImageViews: a press darkens the image by 50, and a release or cancel restores it.
	 */
	public OnTouchListener onTouchListener = new OnTouchListener() {

		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				changeLight(v,-50);
				break;

			case MotionEvent.ACTION_UP:
				changeLight(v,0);
				break;
			case MotionEvent.ACTION_CANCEL:
				changeLight(v,0);
				break;

			}

			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs.
			return false;

		}

	};

	private class CustomLoaingListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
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

	}

}
