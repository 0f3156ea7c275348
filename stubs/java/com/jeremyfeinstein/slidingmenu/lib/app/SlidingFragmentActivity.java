package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for SlidingFragmentActivity (jfeinstein10's SlidingMenu library, not served): a
 * FragmentActivity whose window holds a SlidingMenu; setContentView fills its content view and
 * setBehindContentView its menu.
 */
public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
		super.setContentView(mSlidingMenu);
	}

	/**
	 * setContentView with a layout id is not overridden, so, unlike the library, it replaces the
	 * whole window.
	 */
	@Override
	public void setContentView(View view) {
		mSlidingMenu.setContent(view);
	}

	public void setBehindContentView(int layoutResId) {
		mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResId, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void showContent() {
		mSlidingMenu.showContent();
	}
}
