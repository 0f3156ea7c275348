/*
 * Builds a row of TabBarCell views inside the activity's tab bar layout, as text tabs through
 * setTabView or as icon tabs through setTabViewImage. setTextColors and setBgImages must come
 * before setTabView, since selection reads entries 0 and 1 of both. setTips must come first too if
 * badges are wanted. A click restyles the cells and calls the listener. Positions may run past the
 * number of cells, and the cell index is the position modulo cellSize. The ViewPager callbacks are
 * empty.
 */
package com.rallara.game.widget;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.draralin.lsq.R;

public class TabBar implements View.OnClickListener, ViewPager.OnPageChangeListener{
	
	private String[] titles = null;
	/**
	 * Non-null only after setTabViewImage; onClick uses this to choose between icon and text
	 * restyling.
	 */
	private int[] titleImage = null;
	private int[] tips = null;
	private int[] textColors = null;
	private int[] bgImages = null;
	
	private int cellSize = 0;
	private int lastPosition = 0;
	/**
	 * May exceed cellSize; only its remainder by cellSize picks a cell.
	 */
	private int currentPosition = 0;
	/** 0, 1, 2, 3, 4, 5....*/
	private int currendRealPosition = 0;
	/**
	 * The first selection keeps its tip count; every later one resets that tab's count to zero.
	 */
	private boolean isFirst = true;
	
	private Activity activity;
	private OnTabBarListener mOnTabListener;
	private LinearLayout tabBarLayout;
	/**
	 * Scratch reference reused by every loop over the cells.
	 */
	private TabBarCell tabBarCell;
	private LinearLayout.LayoutParams layoutParams;
	/** 首页切换按钮的图标 */
	private TypedArray mHomeIcon;
	private TypedArray mUserCenterIcon;
	
	public TabBar(Activity activity) {
		this.activity = activity;
		init();
	}
	
	private void init(){
		tabBarLayout = (LinearLayout) activity.findViewById(R.id.fl_raiders_base_tab_bar);
		layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1f;
		layoutParams.gravity = Gravity.CENTER;
		
		// Both arrays come from the same menu_icon resource; each cell reads its normal and
		// selected icons from it.
		mHomeIcon = activity.getResources().obtainTypedArray(
				R.array.menu_icon);
		mUserCenterIcon = activity.getResources().obtainTypedArray(
				R.array.menu_icon);
	}
	
	/**
	 * titles must be non-empty, since selection divides by cellSize; views are removed first so
	 * repeated calls do not stack cells.
	 */
	public void setTabView(String[] titles){
		this.titles = titles;
		cellSize = titles.length;
		tabBarLayout.removeAllViews();
		addTextTab();
		setSelectedTextTab(currentPosition);
	}
	
	public void setTextColors(int[] colors){
		this.textColors = colors;
	}
	
	public void setBgImages(int[] bgImages){
		this.bgImages = bgImages;
	}
	
	public void setTips(int[] tips){
		this.tips = tips;
	}
	
	/**
	 * Only retitles the existing cells, so titles needs at least cellSize entries.
	 */
	public void changeTextTab(String[] titles){
		this.titles = titles;
		for (int i = 0; i < cellSize; i++) {
			tabBarCell = (TabBarCell) tabBarLayout.getChildAt(i);
			tabBarCell.setTitle(titles[i]);
		}
	}
	
	private void addTextTab(){
		int tip = 0;
		for (int i = 0; i < cellSize; i++) {
			tabBarCell = new TabBarCell(activity, mHomeIcon);
			// With exactly two tabs each title gets a wider minimum width.
			if (cellSize == 2
					) 
				tabBarCell.setTitleMinWidth((int)activity.getResources().getDimension(R.dimen.dip87));
			
			tabBarCell.setTitle(titles[i]);
			tabBarCell.setTag(i);
			tabBarCell.setOnClickListener(this);
			
			// tips is indexed per cell and needs at least cellSize entries.
			if (tips != null) {
				tip = tips[i];
				if (tip > 0) {
					tabBarCell.setTipText(tip + "");
				} else {
					tabBarCell.setTipGone();
				}
			}
			
			tabBarLayout.addView(tabBarCell, layoutParams);
		}
	}
	
	public void setSelectedTextTab(int position){
		this.currentPosition = position;
		// With 3 cells, position 7 selects cell 1; textColors[1] and bgImages[1] style that cell,
		// index 0 the rest.
		this.currendRealPosition = currentPosition % cellSize;
		int tip = 0;
		for (int i = 0; i < cellSize; i++) {
			tabBarCell = (TabBarCell) tabBarLayout.getChildAt(i);
			
			if (currendRealPosition == i) {
				tabBarCell.setSelect(textColors[1], bgImages[1]);
				tabBarCell.setSelected(true);
				
				if (isFirst) {
					isFirst = false;
				} else {
					if (tips != null){
						tips[i] = 0;
					}
				}
			} else {
				tabBarCell.setSelect(textColors[0], bgImages[0]);
				tabBarCell.setSelected(false);
			}
			
			if (tips != null) {
				tip = tips[i];
				if (tip > 0) {
					tabBarCell.setTipText(tip + "");
				} else {
					tabBarCell.setTipGone();
				}
			}
		}
		lastPosition = currentPosition;
	}
	
	public void setTabViewImage(int[] titleImage){
		this.titleImage = titleImage;
		// Each tab has a normal and a selected icon, so 8 entries give 4 cells; the icons
		// themselves come from the TypedArray, not from this array.
		cellSize = titleImage.length/2;
		tabBarLayout.removeAllViews();
		addImageTab();
		setSelectedImageTab(currentPosition);
	}
	
	private void addImageTab(){
		int tip = 0;
		for (int i = 0; i < cellSize; i++) {
			// Exactly four cells use mHomeIcon, any other count mUserCenterIcon.
			if (cellSize == 4
					) {
			       tabBarCell = new TabBarCell(activity, mHomeIcon);
			}else {
				tabBarCell = new TabBarCell(activity, mUserCenterIcon);
			}
			if (cellSize == 2
					)
				tabBarCell.setTitleMinWidth((int)activity.getResources().getDimension(R.dimen.dip87));
			
			tabBarCell.setChangedTitleImageToNormal(i);
			tabBarCell.setTag(i);
			tabBarCell.setOnClickListener(this);
			
			if (tips != null) {
				tip = tips[i];
				if (tip > 0) {
					tabBarCell.setTipText(tip + "");
				} else {
					tabBarCell.setTipGone();
				}
			}
			
			tabBarLayout.addView(tabBarCell, layoutParams);
		}
	}
	
	public void setSelectedImageTab(int position) {
		this.currentPosition = position;
		// Cell i shows icon 2i+1 when selected and 2i otherwise.
		this.currendRealPosition = currentPosition % cellSize;
		int tip = 0;
		for (int i = 0; i < cellSize; i++) {
			tabBarCell = (TabBarCell) tabBarLayout.getChildAt(i);
			
			if (currendRealPosition == i) {
				tabBarCell.setChangedTitleImageToSelected(i);
				tabBarCell.setSelected(true);
				
				if (isFirst) {
					isFirst = false;
				} else {
					if (tips != null){
						tips[i] = 0;
					}
				}
			} else {
				tabBarCell.setChangedTitleImageToNormal(i);
				tabBarCell.setSelected(false);
			}
			
			if (tips != null) {
				tip = tips[i];
				if (tip > 0) {
					tabBarCell.setTipText(tip + "");
				} else {
					tabBarCell.setTipGone();
				}
			}
		}
		lastPosition = currentPosition;
	}

	@Override
	public void onClick(View view) {
		// Shifts the position by the gap between the clicked cell and the current one: with 3
		// cells at position 7 (cell 1), clicking cell 2 gives 8. Clicking the current cell changes
		// nothing.
		currentPosition = (Integer) view.getTag() - currendRealPosition + currentPosition;
		if (currentPosition != lastPosition) {
			// Called before restyling, with lastPosition still holding the old position.
			if (mOnTabListener != null)
				mOnTabListener.onTabClick(view, lastPosition, currentPosition);
			if (titleImage != null)
				setSelectedImageTab(currentPosition);
			else
				setSelectedTextTab(currentPosition);
		}
	}

	public void setOnTabListener(OnTabBarListener onTabListener){
		this.mOnTabListener = onTabListener;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}
}
