/*
 * A base fragment with a tab bar, a ParentViewPager of child fragments and a cursor image that
 * slides under the selected tab. onCreateView inflates the layout, initUI finds the views and
 * builds the TabBar and a touch-down gesture detector, and initData fills titles and fragments,
 * then defers attaching the adapter to a posted task. Tab clicks and page swipes both call
 * doCursorAnimation, which keeps the last tab in fromTab so each slide starts from the previous
 * one.
 */
package com.rallara.game.base;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.rallara.game.raiders.home.ParentViewPager;
import com.rallara.game.widget.OnTabBarListener;
import com.rallara.game.widget.TabBar;
import com.draralin.lsq.R;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public abstract class NewBaseTabFragment extends BaseFragment implements
		OnTabBarListener, ViewPager.OnPageChangeListener {
	public GestureDetector gestureDetector;
	protected ParentViewPager tabViewPager;

	protected ImageView tabCursor;
	protected TabBar tabBar;
	protected BaseTabAdapter tabAdapter;
	protected ViewPager picturePager;
	protected ImageView homePointImage;
	protected ImageView homePointImageCenter;

	protected Animation animation;

	protected int[] bgImages = { R.color.white, R.color.white };

	protected int[] tabTextColors = { R.color.white, R.color.white };

	private int cursorOffset = 0;
	private int startOffset = 0;
	private int endOffset;

	private int fractionScreenWidth;
	private int fromTab = 0;
	private int targetTab;

	protected int fragmentSize = 0;

	protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment's container adds the returned view itself.
		return inflater.inflate(R.layout.fl_media_base_tabbar_layout, container,
				false);
	}

	// 需要子类实现
	protected abstract void setPicturePager();

	// 需要子类实现
	protected abstract void setFlingState(ViewPager viewPager);

	final class XScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			setPicturePager();
			int[] picturePagerScreen = new int[2];
			if (picturePager != null) {
				picturePager.getLocationOnScreen(picturePagerScreen);
				// Same rule as the other tab fragment: touches below the picture pager's bottom
				// edge, or any touch while tabViewPager is past page 0, go to tabViewPager;
				// touches above it on page 0 go to picturePager.
				int loc = picturePagerScreen[1] + picturePager
						.getHeight();
				int y = (int) e.getY();
				int pictureCount = picturePager.getChildCount();

				if (pictureCount > 1) {
					if (y > loc) {
						setFlingState(tabViewPager);
					} else {
						if (tabViewPager.getCurrentItem() == 0) {
							setFlingState(picturePager);
						} else {

							setFlingState(tabViewPager);
						}
					}
				} else if (pictureCount == 1) {
					setFlingState(tabViewPager);
				}
			}

			return super.onDown(e);
		}
	}

	/**
	 * 
	 * 设置Tab标题栏
	 * 
	 */
	protected abstract void initTabTitles();

	/**
	 * 
	 * 设置Fragment
	 * 
	 */
	protected abstract void initFragments();

	@Override
	protected void initUI() {
		// getView returns the inflated layout only after onCreateView has returned, so initUI must
		// run after it.
		View view = this.getView();
		tabViewPager = (ParentViewPager) view
				.findViewById(R.id.fl_raiders_base_tab_viewpager);
		tabViewPager.setOnPageChangeListener(this);
		homePointImage = (ImageView) view.findViewById(R.id.fl_media_home_point);
		homePointImageCenter = (ImageView)view.findViewById(R.id.fl_media_home_point_center);
		
		tabCursor = (ImageView) view
				.findViewById(R.id.fl_raiders_base_tab_cursor);
		tabBar = new TabBar(this.getActivity());
		tabBar.setOnTabListener(this);
		tabBar.setTextColors(tabTextColors);
		tabBar.setBgImages(bgImages);
		// Touch events reach this detector only if other code passes them to gestureDetector.
		gestureDetector = new GestureDetector(mActivity, new XScrollDetector());
	}

	@Override
	protected void initData() {
		initTabTitles();
		// A retained fragment keeps its pages, the ones its manager restores; new ones would not show.
		if (fragments.isEmpty())
			initFragments();
		// The posted task runs after the current callback returns on this thread's looper;
		// fragmentSize stays 0 until then, so doCursorAnimation must not be called earlier.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				fragmentSize = fragments.size();
				tabAdapter = new BaseTabAdapter(getFragmentManager(), fragments);
				tabViewPager.setAdapter(tabAdapter);
				tabViewPager.setCurrentItem(0);
				// All offsets are zero on this first call, which makes doCursorAnimation run
				// initCursor to measure the cursor bitmap.
				doCursorAnimation(0);
			}
		});

	}

	// 初始化滑动条
	private void initCursor() {

		int aCursorWidth = BitmapFactory.decodeResource(mActivity.getResources(),
				R.drawable.a_new_raiders_base_title_bg).getWidth();

		// Example: 1080 px over 2 pages gives 540 px per slice, and a 200 px bitmap gives a
		// centring offset of (540 - 200) / 2 = 170.
		fractionScreenWidth = AppUtil.getWidth(mActivity) / fragmentSize;
		cursorOffset = (fractionScreenWidth - aCursorWidth) / 2;

	}

	// 设置动画使滑动条可以匹配
	protected void doCursorAnimation(int position) {
		// Wraps the position into range; needs at least one fragment, or the modulo throws
		// ArithmeticException.
		targetTab = position % fragmentSize;
		startOffset = fractionScreenWidth * fromTab + cursorOffset;
		endOffset = fractionScreenWidth * targetTab + cursorOffset;
		// Both offsets are zero only before the cursor has been measured; the cursor then moves to
		// the first slice's centred offset.
		if (startOffset == 0 && endOffset == 0) {
			initCursor();
			endOffset = cursorOffset;
		}
		animation = new TranslateAnimation(startOffset, endOffset, 0, 0);
		// Keeps the cursor drawn at its end position after the slide, since the view itself is not
		// moved.
		animation.setFillAfter(true);
		animation.setDuration(300);
		tabCursor.startAnimation(animation);
		// Saved so the next slide starts from this tab's slice.
		fromTab = targetTab;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onTabChanged(int lastPosition, int currentPosition) {

	}

	@Override
	public void onTabClick(View view, int lastPosition, int currentPosition) {
		// Moves the pager and the cursor together, so a click does not depend on the pager's
		// callback.
		tabViewPager.setCurrentItem(currentPosition);
		doCursorAnimation(currentPosition);
	}

	@Override
	public void onTabChangeFinished() {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Swipes update the tab bar here, since they do not pass through onTabClick.
		tabBar.setSelectedImageTab(position);
		doCursorAnimation(position);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void reloadData() {

	}

}
