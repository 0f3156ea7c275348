/*
 * A base fragment that shows a row of radio buttons as page titles above a ViewPager, with a
 * cursor strip that slides to the checked title. initData takes titles from the subclass, sizes
 * the cursor to one title's width, builds one radio button per title and, after a short delay,
 * attaches the pages. A checked title moves both the cursor and the pager, and a swiped page
 * clicks the matching title, so both paths meet in onCheckedChanged. A gesture detector decides on
 * each touch-down which pager should take the fling.
 */
package com.rallara.game.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rallara.game.raiders.home.ParentViewPager;
import com.rallara.game.utils.FragmentAction;
import com.draralin.lsq.R;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public abstract class BaseTabFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	public GestureDetector gestureDetector;

	protected HorizontalScrollView pagerTitleScrollView;

	protected ParentViewPager viewPager;

	protected ViewPager picturePager;

	protected FrameLayout pagerTitleCursor;

	private RadioGroup pagerTitleGroup;

	private TranslateAnimation translateAnimation;

	private BaseTabAdapter pagerAdapter;

	protected int cursorWidth;

	protected int tabs;

	protected String[] pagerTitles;

	private int currentRadioOffset;

	protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void initUI() {
		pagerTitleScrollView = (HorizontalScrollView) view
				.findViewById(R.id.fl_media_pager_title_scrollview);
		pagerTitleGroup = (RadioGroup) view
				.findViewById(R.id.fl_media_pager_title_group);
		pagerTitleGroup.setOnCheckedChangeListener(this);
		pagerTitleCursor = (FrameLayout) view
				.findViewById(R.id.fl_media_pager_title_cursor);
		viewPager = (ParentViewPager) view
				.findViewById(R.id.fl_media_home_pager);
		viewPager.setOnPageChangeListener(this);

		// The detector only sees touches that other code passes to gestureDetector.
		gestureDetector = new GestureDetector(mActivity, new YScrollDetector());
	}

	@Override
	protected void initData() {
		// Order matters: setCursorWidth and initTabTitles both read pagerTitles, which
		// initPagerTitles must fill first.
		initPagerTitles();
		setCursorWidth();
		initTabTitles();
		// A retained fragment keeps its pages, the ones its manager restores; new ones would not show.
		if (fragments.isEmpty())
			initFragments();
		initViewPager();
	}

	final class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {

			// The subclass sets picturePager here; if it stays null, no fling target is chosen.
			setPicturePager();
			int[] picturePagerScreen = new int[2];
			if (picturePager != null) {
				picturePager.getLocationOnScreen(picturePagerScreen);
				// loc is the picture pager's bottom edge in screen pixels. Example: a top of 200
				// and a height of 400 give loc 600, so a touch at y 650 hands the fling to
				// viewPager, while a touch at y 300 on page 0 hands it to picturePager.
				int loc = picturePagerScreen[1] + picturePager
						.getHeight();
				int y = (int) e.getY();
				int pictureCount = picturePager.getChildCount();

				if (pictureCount > 1) {
					if (y > loc) {
						setFlingState(viewPager);
					} else {
						if (viewPager.getCurrentItem() == 0) {
							setFlingState(picturePager);
						} else {

							setFlingState(viewPager);
						}
					}
				} else if (pictureCount == 1) {
					// A single picture has nothing to page through, so the outer pager takes the
					// fling; with no children, no target is set.
					setFlingState(viewPager);
				}
			}

			return super.onDown(e);
		}
	}

	// 需要子类实现
	protected abstract void setPicturePager();

	// 需要子类实现
	protected abstract void setFlingState(ViewPager viewPager);

	protected void setCursorWidth() {
		tabs = pagerTitles.length;
		// Each title gets an equal share of the screen width, e.g. 1080 px over 4 titles gives 270
		// px; an empty title array would divide by zero.
		cursorWidth = AppUtil.getWidth(mActivity) / tabs;
		ViewGroup.LayoutParams paramsCursor = pagerTitleCursor
				.getLayoutParams();
		paramsCursor.width = cursorWidth;
		pagerTitleCursor.setLayoutParams(paramsCursor);
	}

	// 需要子类实现
	protected abstract void initPagerTitles();

	// 需要子类实现
	protected abstract void initFragments();

	private void initTabTitles() {
		pagerTitleGroup.removeAllViews();
		for (int i = 0; i < tabs; i++) {
			RadioButton view = (RadioButton) View.inflate(mActivity,
					R.layout.base_home_radio_group_view, null);
			// The id equals the index, which lets onCheckedChanged use checkedId as a child
			// position.
			view.setId(i);
			view.setText(pagerTitles[i]);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					cursorWidth, ViewGroup.LayoutParams.MATCH_PARENT);

			view.setLayoutParams(layoutParams);
			pagerTitleGroup.addView(view);
		}
	}

	private void initViewPager() {
		// Attaching the adapter and clicking the first title wait 100 ms on the base class
		// handler.
		this.mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pagerAdapter = new BaseTabAdapter(getFragmentManager(),
						fragments);
				viewPager.setAdapter(pagerAdapter);
				pagerTitleGroup.getChildAt(0).setSelected(true);
				// A limit of tabs - 1 pages on each side keeps every page loaded at once.
				viewPager.setOffscreenPageLimit(tabs - 1);
				// The click checks the first title, which runs onCheckedChanged to place the
				// cursor and select page 0.
				pagerTitleGroup.getChildAt(0).performClick();
			}
		}, 100);
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	public void onPageSelected(int page) {
		// Skips title updates when the page index has no matching button.
		if (pagerTitleGroup != null && pagerTitleGroup.getChildCount() > page) {
			for (int i = 0; i < tabs; i++) {
				RadioButton rbTitle = (RadioButton) pagerTitleGroup
						.getChildAt(i);
				if (page == i) {
					rbTitle.setSelected(true);
					// Clicking the button checks it, which routes through onCheckedChanged to move
					// the cursor.
					rbTitle.performClick();
				} else {
					rbTitle.setSelected(false);
				}

			}
		}
		// Page 0 reports SLIDING_MODE_LEFT and every other page reports SLIDING_MODE_NONE;
		// fragmentChangedListener must be set before any page is selected.
		if (page == 0) {
			fragmentChangedListener.onFragmentChanged(
					FragmentAction.SLIDING_MODE_LEFT,
					null);
		} else {
			fragmentChangedListener.onFragmentChanged(
					FragmentAction.SLIDING_MODE_NONE,
					null);
		}

		setCallBack(page);
	}

	// 选项卡被点时需要执行的事件，需要子类实现
	protected abstract void setCallBack(int position);

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId works as a child index because of the ids set in initTabTitles; an id outside
		// the range gives null, and then nothing happens.
		RadioButton radioButton = (RadioButton) pagerTitleGroup
				.getChildAt(checkedId);
		if (pagerTitleGroup != null && pagerTitleGroup.getChildCount() > 0
				&& radioButton != null) {
			// The cursor slides from the last title's left edge to the new one's; with 270 px
			// titles, going from title 0 to title 2 animates from 0 to 540.
			translateAnimation = new TranslateAnimation(currentRadioOffset,
					radioButton.getLeft(), 0, 0);
			translateAnimation.setInterpolator(new LinearInterpolator());
			translateAnimation.setDuration(100);
			translateAnimation.setFillAfter(true);
			pagerTitleCursor.startAnimation(translateAnimation);

			viewPager.setCurrentItem(checkedId);
			// Saved so the next slide starts where this one ended, because fillAfter moves only
			// the drawing and not the view.
			currentRadioOffset = radioButton.getLeft();
		}
	}
}
