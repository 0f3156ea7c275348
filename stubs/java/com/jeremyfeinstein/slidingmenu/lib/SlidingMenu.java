package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for SlidingMenu (jfeinstein10's SlidingMenu library, not served): a view holding a behind
 * (menu) view and a content view above it. Showing the menu moves the content aside, leaving
 * behindOffset pixels of it in view; the shadow is drawn along the content's edge. Mode 0 puts the
 * menu on the left, 1 on the right. Touch mode above: 1 a swipe anywhere, 2 no swipe opens the menu.
 * A swipe towards the menu's side opens it; the other way, or a tap on the content while open, closes
 * it. The menu opens and closes at once, without a slide.
 */
public class SlidingMenu extends ViewGroup {

	/** Draws the behind view while it opens; kept for the callers' type, not applied. */
	public interface CanvasTransformer {
	}

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private final int mTouchSlop;
	private int mMode;
	private int mTouchModeAbove;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadow;
	private boolean mShowing;
	private float mDownX, mDownY;
	private boolean mDragging, mTapClose;

	public SlidingMenu(Context context) {
		super(context);
		mBehind = new FrameLayout(context);
		mAbove = new FrameLayout(context);
		addView(mBehind);
		addView(mAbove);
		mBehind.setVisibility(INVISIBLE);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Mode 0 puts the menu on the left and any other value puts it on the right. The library's
	 * mode 2 has a menu on each side, which this stub never gives.
	 */
	public void setMode(int mode) {
		mMode = mode;
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadow = getResources().getDrawable(resId, getContext().getTheme());
		invalidate();
	}

	/** The fade of the behind view while sliding; this stand-in does not slide, so nothing fades. */
	public void setFadeDegree(float degree) {
	}

	/** How far the behind view scrolls while sliding; this stand-in does not slide. */
	public void setBehindScrollScale(float scale) {
	}

	public boolean isMenuShowing() {
		return mShowing;
	}

	public void showContent() {
		setShowing(false);
	}

	public void toggle() {
		setShowing(!mShowing);
	}

	private void setShowing(boolean showing) {
		mShowing = showing;
		mBehind.setVisibility(showing ? VISIBLE : INVISIBLE);
		place();
	}

	private void place() {
		int shift = mShowing ? mBehind.getWidth() : 0;
		mAbove.setTranslationX(mMode == 0 ? shift : -shift);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY),
				exactHeight);
		mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int behindWidth = mBehind.getMeasuredWidth();
		int left = mMode == 0 ? 0 : r - l - behindWidth;
		mBehind.layout(left, 0, left + behindWidth, b - t);
		mAbove.layout(0, 0, r - l, b - t);
		place();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mShowing && mShadow != null && mShadowWidth > 0) {
			int edge = (int) (mMode == 0 ? mAbove.getLeft() + mAbove.getTranslationX()
					: mAbove.getRight() + mAbove.getTranslationX());
			int left = mMode == 0 ? edge - mShadowWidth : edge;
			mShadow.setBounds(left, 0, left + mShadowWidth, getHeight());
			mShadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			// While open, a touch on the content that is still in view closes the menu.
			mTapClose = mShowing && (mMode == 0 ? mDownX >= mBehind.getRight() : mDownX < mBehind.getLeft());
			return mTapClose;
		case MotionEvent.ACTION_MOVE:
			return mDragging || checkSwipe(ev);
		default:
			return false;
		}
	}

	/** Takes every touch that no view of the content took, so that a swipe there works too. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			checkSwipe(ev);
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mTapClose && !mDragging) {
			showContent();
		}
		return true;
	}

	/** Opens or closes the menu once a sideways move passes the touch slop; true when it did. */
	private boolean checkSwipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		if (mDragging || Math.abs(dx) <= mTouchSlop || Math.abs(dx) <= Math.abs(ev.getY() - mDownY)) {
			return false;
		}
		boolean towardsMenu = mMode == 0 ? dx > 0 : dx < 0;
		// Touch mode 0 never lets a swipe open the menu here. The library's mode 0 opens it by a
		// swipe that starts at the content's edge.
		if (!mShowing && towardsMenu && mTouchModeAbove == 1) {
			mDragging = true;
			setShowing(true);
		} else if (mShowing && !towardsMenu) {
			mDragging = true;
			showContent();
		}
		return mDragging;
	}
}
