package com.rallara.game.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralin.lsq.R;

/**
 * A tab cell laid out as a RelativeLayout, with a background image first, a centered icon, and a
 * tip badge on the right that starts hidden. A title text view is also built and styled. TabBar
 * drives it through the title, tip, select and icon setters. The icon setters read paired entries
 * from the TypedArray given to the constructor.
 */
public class TabBarCell extends RelativeLayout{
	
	private Context context;
	private ImageView bgImageView;
	private ImageView titleImageView;
	private TextView titleTextView;
	private TextView tipTextView;
	private RelativeLayout.LayoutParams layoutParams;
	/** 切换按钮的图标 */
	private TypedArray mHomeIcon;
	
	/**
	 * Leaves mHomeIcon null, so the icon setters need the TypedArray constructor.
	 */
	public TabBarCell(Context context) {
		super(context);
		init();
	}
	
	public TabBarCell(Context context, TypedArray homeIcon) {
		super(context);
		mHomeIcon = homeIcon;
		init();
	}
	
	public TabBarCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		context = getContext();
		// This field is reassigned for the icon and the badge; the background, added first, is
		// drawn beneath both.
		layoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 
				RelativeLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		setGravity(Gravity.CENTER);

		addCell();
	}
	
	private void addCell(){
		bgImageView = new ImageView(context);
		addView(bgImageView, layoutParams);
		
		titleTextView = new TextView(context);
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleTextView.setTextColor(getResources().getColor(R.color.color_7f8181));
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView.setMinWidth((int)getResources().getDimension(R.dimen.dip57));
		
		titleImageView = new ImageView(context);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(CENTER_IN_PARENT);
		addView(titleImageView, layoutParams);
		
		// The badge is a 17dp square aligned right with a 10px margin.
		layoutParams = new RelativeLayout.LayoutParams(
				(int)getResources().getDimension(R.dimen.dip17),
				(int)getResources().getDimension(R.dimen.dip17));
		tipTextView = new TextView(context);
		tipTextView.setTextColor(
				getResources().getColor(R.color.fl_raiders_color_0b0100));
		tipTextView.setGravity(Gravity.CENTER);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.rightMargin = 10;
		tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setTipGone();
		addView(tipTextView, layoutParams);
	}
	
	public void setTipText(String tips){
		tipTextView.setVisibility(View.VISIBLE);
		tipTextView.setText(tips);
	}
	
	public void setImage(int imageId){
		bgImageView.setImageResource(imageId);
	}
	
	public void setTitle(String title){
		// Titles are parsed as HTML, so markup such as font tags is rendered.
		titleTextView.setText(Html.fromHtml(title));
	}
	
	/** 选中时图标的切换 */
	public void setChangedTitleImageToSelected(int i) {
		// i = 1 reads entry 3; a missing entry gives resource 0.
		titleImageView.setImageResource(mHomeIcon.getResourceId(i * 2 + 1, 
				0));
	}
	
	/** 普通时图标的切换 */
	public void setChangedTitleImageToNormal(int i) {
		titleImageView.setImageResource(mHomeIcon.getResourceId(i * 2,
				0));
	}
	
	public void setTitleVisible(int visible){
		titleTextView.setVisibility(visible);
	}
	
	public void setTipVisible(){
		tipTextView.setVisibility(View.VISIBLE);
	}
	
	public void setTipGone(){
		tipTextView.setVisibility(View.GONE);
	}
	
	public void setSelect(int textColor, int bgImage){
		// textColor is a color resource id resolved through getResources, so TabBar's textColors
		// must hold ids.
		titleTextView.setTextColor(getResources().getColor(textColor));
		titleTextView.setBackgroundResource(bgImage);
	}
	
	public void setTitleMinWidth(int width){
		titleTextView.setMinWidth(width);
	}
	
}
