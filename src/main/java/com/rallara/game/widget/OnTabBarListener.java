/*
 * Tab callbacks; TabBar calls only onTabClick, passing old and new positions.
 */
package com.rallara.game.widget;

import android.view.View;

public interface OnTabBarListener {
	public void onTabChanged(int oldIndex, int newIndex);
	public void onTabChangeFinished();
	public void onTabClick(View view, int oldIndex, int newIndex);
}
