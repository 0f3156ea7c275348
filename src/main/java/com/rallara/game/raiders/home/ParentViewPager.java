/*
 * A ViewPager that, on a press inside the carousel area while it shows its first page, can decline
 * to intercept so the carousel pager gets the drag.
 */
package com.rallara.game.raiders.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 父类viewpager，在轮播图区域内按下时处理与轮播图的滑动冲突
 *
 */
public class ParentViewPager extends ViewPager {

    public ParentViewPager(Context context) {
        super(context);
    }

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int y = (int) e.getRawY();
                int x = (int) e.getRawX();
                int[] location = new int[2];
                if (picturePager != null) {
                    picturePager.getLocationOnScreen(location);
                    int pageCount = picturePager.getChildCount();
                    int pagerHeight = location[1] + picturePager.getHeight();
                    // Only the carousel's bottom edge bounds y, so any press above it counts; with
                    // more than one child and the last carousel item shown 400 px wide, this pager
                    // intercepts only when x > 300, and on other items presses left of this
                    // pager's width minus 10 go to the carousel.
                    if (pageCount > 1 && y < pagerHeight && getCurrentItem() == 0) {
                        if (picturePager.getCurrentItem() == pageCount - 1) {
                            return x > picturePager.getWidth() * 3 / 4;
                        } else if (x < getWidth() - 10) {
                            return false;
                        }
                    }
                }

                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    private ViewPager picturePager;

    public void setPicturePager(ViewPager pager) {
        this.picturePager = pager;
    }
}
