/*
 * Adapts a pull container to two separate listener slots. The base class reports pulls through
 * onPullDown and onPullUp, and these are forwarded to whichever header or footer listener is set.
 * Callers end each refresh through the matching complete method. The mode bits start with both
 * directions on and can be changed at any time through setMode.
 */
package com.rallara.game.widget;

import android.base.core.pull.widget.PullToRefreshBase;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pull container around the list or grid declared inside it in the layout. Pulling down at the top
 * calls onHeaderRefresh, pulling up at the bottom calls onFooterRefresh; each stays shown until its
 * complete call.
 */
public class PullToRefreshView extends PullToRefreshBase<View> {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Both directions are on by default, the same as calling setMode(3).
		modeBits = 3;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child 0 is the header; the first view from the layout is the one pulled.
		if (getChildCount() > 1)
			init(getChildAt(1));
	}

	/** 1: header only, 2: footer only, 3: both. */
	public void setMode(int mode) {
		modeBits = mode;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/**
	 * With no listener set, a pull reaches no one here, and the view's own refresh state is left
	 * to the base class.
	 */
	@Override
	protected void onPullDown() {
		if (headerListener != null)
			headerListener.onHeaderRefresh(this);
	}

	@Override
	protected void onPullUp() {
		if (footerListener != null)
			footerListener.onFooterRefresh(this);
	}

	/**
	 * The boolean picks the end to finish: true for the header here, false for the footer in
	 * onFooterRefreshComplete.
	 */
	public void onHeaderRefreshComplete() {
		complete(true);
	}

	public void onFooterRefreshComplete() {
		complete(false);
	}
}
