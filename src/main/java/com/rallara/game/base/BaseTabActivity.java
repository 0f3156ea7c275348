/*
 * Hosts a swipeable set of fragment pages under a tab bar and slides a cursor image beneath the
 * selected tab. onCreate sets the layout, then initUI finds the views and builds the TabBar, then
 * initData asks subclasses for titles and fragments and wires up the pager. Tab clicks and page
 * swipes both end in doCursorAnimation, which keeps the last tab in fromTab so each slide starts
 * where the previous one stopped.
 */
package com.rallara.game.base;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.game.widget.OnTabBarListener;
import com.rallara.game.widget.TabBar;
import com.draralin.lsq.R;
import com.cymevel.kit.apk.AppUtil;

import java.util.ArrayList;

public abstract class BaseTabActivity extends FragmentActivity implements
		OnTabBarListener, ViewPager.OnPageChangeListener {

	protected TextView titleText;
	protected Button titleButton;

	protected TabBar tabBar;
	protected ViewPager tabViewPager;
	protected ImageView tabCursor;

	protected BaseTabAdapter tabAdapter;

	protected Animation animation;

	protected int[] bgImages = { R.color.transparent, R.color.transparent };

	protected int[] tabTextColors = { R.color.fl_raiders_color_000000,
			R.color.fl_raiders_color_ffffff };

	private int cursorOffset = 0;
	private int startOffset = 0;
	private int endOffset;

	private int fractionScreenWidth;
	private int fromTab = 0;
	private int targetTab;

	protected int fragmentSize = 0;

	protected ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before init, because initUI looks its views up by id.
		this.setConentView();
		init();
	}

	protected void setConentView() {
		setContentView(R.layout.base_tab_layout);
	}

	// UI与数据初始化
	protected void init() {
		initUI();
		initData();
	}

	protected void initUI() {
		titleText = (TextView) findViewById(R.id.fl_raiders_base_title_text);
		titleButton = (Button) findViewById(R.id.fl_raiders_base_title_btn);

		tabViewPager = (ViewPager) findViewById(R.id.fl_raiders_base_tab_viewpager);
		tabCursor = (ImageView) findViewById(R.id.fl_raiders_base_tab_cursor);

		tabBar = new TabBar(this);
		tabBar.setTextColors(tabTextColors);
		tabBar.setBgImages(bgImages);
	}

	protected void initData() {
		initTabTitles();
		initFragments();

		// Read after initFragments so the cursor math divides by the real page count.
		fragmentSize = fragments.size();

		tabAdapter = new BaseTabAdapter(getSupportFragmentManager(), fragments);
		tabViewPager.setAdapter(tabAdapter);
		tabViewPager.setOnPageChangeListener(this);
		tabViewPager.setCurrentItem(0);

		tabBar.setOnTabListener(this);

		// All offsets are still zero at this point, so this first call also makes
		// doCursorAnimation run initCursor.
		doCursorAnimation(0); // 第一次默认选择第一项进行初始化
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

	// 初始化滑动条
	private void initCursor() {
		// Each tab gets an equal slice of the screen width and the cursor is centred in its slice.
		// Example: a 1080 px screen, 3 pages and a 120 px cursor bitmap give a slice of 360 and an
		// offset of (360 - 120) / 2 = 120.
		int aCursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.fl_media_cursor_bule).getWidth();
		fractionScreenWidth = AppUtil.getWidth(this) / fragmentSize;
		cursorOffset = (fractionScreenWidth - aCursorWidth) / 2;
	}

	// 设置动画使滑动条可以匹配
	private void doCursorAnimation(int position) {

		// Needs at least one fragment; with none, the modulo throws ArithmeticException.
		targetTab = position % fragmentSize;

		startOffset = fractionScreenWidth * fromTab + cursorOffset;
		// With the figures above, moving from tab 0 to tab 2 slides from 120 to 2 * 360 + 120 =
		// 840.
		endOffset = fractionScreenWidth * targetTab + cursorOffset;

		// Both offsets are zero only before the cursor has been measured, so the first call
		// measures it and then lands on the first slice's centred offset.
		if (startOffset == 0 && endOffset == 0) {
			initCursor();
			endOffset = cursorOffset;
		}

		animation = new TranslateAnimation(startOffset, endOffset, 0, 0);
		// Keeps the cursor drawn at its end position after the 300 ms slide, since the view itself
		// is not moved.
		animation.setFillAfter(true);
		animation.setDuration(300);

		tabCursor.startAnimation(animation);
		fromTab = targetTab;
	}

	public void titleClick(View view) {
		finish();
	}

	@Override
	public void onTabChanged(int lastPosition, int currentPosition) {

	}

	@Override
	public void onTabClick(View view, int lastPosition, int currentPosition) {
		// Selects the page and slides the cursor, so a click does not have to wait for the pager's
		// own callback.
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
		// Keeps the tab bar's highlight in step with swipes, which do not pass through onTabClick.
		tabBar.setSelectedImageTab(position);
		doCursorAnimation(position);
	}
}
