/*
 * Adapter for the menu list whose rows come from the menu_tab string array and the menu_icon
 * drawable array, each row a TextView with its icon on the left.
 */
package com.rallara.game.raiders.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.rallara.game.base.BaseAdapter;
import com.draralin.lsq.R;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter<String> {

	private String[] texts;
	private TypedArray icons;

	public MenuListAdapter(Context context, ArrayList<String> mDatas) {
		super(context, mDatas);
		texts = context.getResources().getStringArray(R.array.menu_tab);
		icons = mContext.getResources().obtainTypedArray(R.array.menu_icon);
	}

	@Override
	protected int getResourceId() {
		return R.layout.menu_menu_fragment_listview_layout;
	}

	@Override
	public int getCount() {
		// Row count follows the string array, not the list passed to the constructor, so menu_icon
		// needs at least as many entries as menu_tab.
		return texts.length;
	}

	@Override
	protected void setViewData(View convertView, BaseAdapter.Holder holder, int position) {
		ViewHolder vh = (ViewHolder) holder;
		vh.titleTextView.setText(texts[position]);
		Drawable pointDrawable =  icons.getDrawable(position);
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first.
		pointDrawable.setBounds(0, 0, pointDrawable.getMinimumWidth(),
				pointDrawable.getMinimumHeight());
		vh.titleTextView.setCompoundDrawables(pointDrawable, null, null, null);
	}

	@Override
	protected BaseAdapter.Holder getViewHolder(View convertView) {
		ViewHolder vh = new ViewHolder();
		// The row layout's root must itself be a TextView, because it is cast directly.
		vh.titleTextView = (TextView) convertView;
		return vh;
	}

	static class ViewHolder implements BaseAdapter.Holder {
		TextView titleTextView;
	}
}
