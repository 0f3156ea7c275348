/*
 * A row of page-indicator dots: addView builds one ImageView per page, and setCurrentPage later
 * swaps the pressed and normal images. Both rely on the resource ids and page count that addView
 * saves.
 */
package com.rallara.game;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cymevel.kit.apk.AppUtil;

public class PageControlView extends LinearLayout {

	private int normalRes;
	private int pressedRes;
	private int mCurrentIndex = 0;
	private ImageView mImageView = null;
	private Context mContext;

	private int mSize = 0;
	
	public PageControlView(Context context) {
		super(context);
		mContext = context;
	}

	public PageControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}


	/**
	 * The old dots are removed; with fewer than 2 pages none are drawn.
	 */
	public void addView(int size, int normalResId, int pressedResId) {
		normalRes = normalResId;
		pressedRes = pressedResId;
		removeAllViews();
		mSize = 0;
		// mSize is reset before this check, so setCurrentPage does nothing after a single-page or
		// empty call.
		if (size < 2) {
			return;
		}
		mSize = size;

		int pad = AppUtil.dip2px(mContext, 2);
		for (int i = 0; i < size; i++) {
			mImageView = new ImageView(mContext);

			mImageView.setPadding(pad, pad, pad, pad);

			// mCurrentIndex is never changed from 0 here, so the first dot starts pressed.
			if (mCurrentIndex == i) {
				mImageView.setImageResource(pressedResId);
			} else {
				mImageView.setImageResource(normalResId);
			}

			addView(mImageView);
		}

	}

	/**
	 * Only the given index's dot turns pressed; with 4 pages and index 2, dots 0, 1 and 3 show
	 * normalRes.
	 */
	public void setCurrentPage(int currentIndex) {
		for (int i = 0; i < mSize; i++) {
			mImageView = (ImageView) getChildAt(i);

			if (currentIndex == i) {
				mImageView.setImageResource(pressedRes);
			} else {
				mImageView.setImageResource(normalRes);
			}
		}
	}

}
