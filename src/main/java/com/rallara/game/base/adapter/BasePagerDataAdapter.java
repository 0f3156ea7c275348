/*
 * Base ViewPager adapter that builds a new page for each position the pager requests.
 * instantiateItem inflates the subclass layout, creates and tags a holder, fills it through
 * setViewData and adds the page to the container at full size. That page view is also the key
 * object handed back to the pager, so isViewFromObject compares by identity and destroyItem
 * removes the same view. Pages are never recycled.
 */
package com.rallara.game.base.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.rallara.game.base.BaseAdapter.Holder;
import com.rallara.game.utils.DisplayOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePagerDataAdapter<T> extends PagerAdapter {
	protected Activity mActivity;
	protected List<T> mDatas = new ArrayList<T>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;
	
	public BasePagerDataAdapter(Activity activity,List<T> mDatas) {
		this.mActivity=activity;
		// Shares the caller's list; getCount reads its current size, so the caller must call
		// notifyDataSetChanged after changing it.
		this.mDatas=mDatas;
	}
	
	protected void setDefaultDrawable(int defaultResourcesid){
		// options stays null until this is called, so a subclass that loads images with it should
		// call this first.
		this.options= DisplayOptions.getNoneDisplayOptions(defaultResourcesid);
	}
	
	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View item = getItemView(container, position);
		container.addView(item, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return item;
	}

	protected View getItemView(final ViewGroup container, final int position) {
		// A new view is inflated every time; the tagged holder serves only code that later reads
		// the tag.
		View item = View.inflate(mActivity, getResourceId(), null);
		Holder holder = getViewHolder(item);
		item.setTag(holder);
		setViewData(item, holder, position);
		return item;
	}

	protected abstract int getResourceId();

	protected abstract Holder getViewHolder(View view);

	protected abstract void setViewData(View convertView, Holder holder, int position);

	protected T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the view that instantiateItem returned, so the cast holds.
		container.removeView((View) object);
	}
}
