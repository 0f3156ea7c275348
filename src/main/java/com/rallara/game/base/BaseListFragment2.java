/*
 * Drives paging from PullToRefreshView header and footer callbacks. Each callback waits 1000 ms on
 * the view, then resets the page through refresh or calls loadMore at most once while isLoadMore
 * is set. It then closes that indicator right away instead of waiting for data.
 */
package com.rallara.game.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.rallara.game.widget.PullToRefreshView;

public abstract class BaseListFragment2 extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {

	protected int page = 1;

	protected boolean isRefresh = false;
	protected boolean isLoadMore = false;

	protected View view;
	protected ListView listView;
	protected PullToRefreshView pullToRefreshView;

	/**
	 * Dereferences pullToRefreshView and listView, so both must already be assigned when
	 * BaseFragment.init calls this.
	 */
	@Override
	protected void initUI() {
		view = getView();

		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		listView.setOnItemClickListener(this);

	}


	protected void refresh() {
		isRefresh = true;
		page = 1;
	}

	protected void loadMore() {
	}

	protected void onRefreshComplete() {
		isLoadMore = false;
		isRefresh = false;
	}

	protected abstract void loadAdapter();

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isLoadMore) {
					isLoadMore = true;
					loadMore();
				}

				// Runs even when loadMore was skipped, so the footer indicator always closes after
				// the delay.
				pullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
				pullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
}
