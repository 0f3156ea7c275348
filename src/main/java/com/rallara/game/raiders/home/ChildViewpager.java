/*
 * A ViewPager that takes every touch inside it, keeps the parent from stealing a drag, and turns a
 * near-still release into a tap callback. onTouchEvent keeps the down point in downP and the
 * latest point in curP, decides on each move whether the parent may take over, and reports the
 * current page to the page listener on every move. Both listeners may stay null, and then their
 * callbacks do nothing.
 */
package com.rallara.game.raiders.home;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewpager extends ViewPager {

    OnSingleTouchListener onSingleTouchListener;

    OnPagerSelectedListener onPagerSelectedListener;
    /**
     * Point of the last ACTION_DOWN; both the tap test and the swipe test measure from here.
     */
    PointF downP = new PointF();
    PointF curP = new PointF();

    public ChildViewpager(Context context) {
        super(context);
    }

    public ChildViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 始终由自身处理触摸事件
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        boolean result = true;

        curP.x = evt.getX();
        curP.y = evt.getY();

        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            downP.x = evt.getX();
            downP.y = evt.getY();
            // Keeps the parent from intercepting so a drag that starts here stays here.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (evt.getAction() == MotionEvent.ACTION_MOVE) {
            float downX = downP.x;
            float curX = curP.x;
            // The parent may take over only on a leftward drag of more than 3 px while the current
            // item equals the attached child count minus one; e.g. down at x=200, now x=190, 3
            // children, item 2 gives 10 > 3 and releases the gesture.
            if (downX - curX > 3 && getChildCount() - 1 == getCurrentItem()) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            this.onPageChanged(getCurrentItem());
        }

        // A release counts as a tap when both axes moved less than 3 px. A tap is not passed to
        // ViewPager; every other event is.
        if (evt.getAction() == MotionEvent.ACTION_UP && (Math.abs(downP.x - curP.x) < 3 && Math.abs(downP.y - curP.y) < 3)) {
            onSingleTouch();
        } else {
            result = super.onTouchEvent(evt);
        }

        return result;
    }

    public void onSingleTouch() {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
    }

    public void onPageChanged(int index) {
        if (onPagerSelectedListener != null) {
            onPagerSelectedListener.onPagerSelected(index);
        }
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    public void setOnPagerSelectedListener(OnPagerSelectedListener onPagerSelectedListener) {
        this.onPagerSelectedListener = onPagerSelectedListener;
    }

    public interface OnSingleTouchListener {
        void onSingleTouch();
    }

    public interface OnPagerSelectedListener {
        void onPagerSelected(int pos);
    }
}
