/*
 * Serves a ViewPager's pages straight from a fragment list held by reference. Changing the
 * caller's list therefore changes the count and pages this adapter reports.
 */
package com.rallara.game.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter whose pages are the given fragments, in list order.
 */
public class BaseTabAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	public BaseTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
