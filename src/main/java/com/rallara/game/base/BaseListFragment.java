/*
 * Wires a PullToRefreshListView for both pull directions on top of BaseFragment. Pull-down resets
 * paging through refresh, and pull-up calls loadMore at most once until onRefreshComplete clears
 * the flags and closes the indicator. Both refresh and loadMore only change state here; issuing
 * requests is left to overrides.
 */
package com.rallara.game.base;

import android.base.core.pull.widget.PullToRefreshBase;
import android.base.core.pull.widget.PullToRefreshListView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draralin.lsq.R;

public abstract class BaseListFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener {

	protected int page = 1;

	protected boolean isRefresh = false;
	protected boolean isLoadMore = false;

	protected View view;
	protected ListView mListView;
	protected PullToRefreshListView pullListView;

	protected void initUI() {
		view = getView();

		pullListView = (PullToRefreshListView) view
				.findViewById(R.id.fl_raiders_pull_listview);

		// BOTH enables pull-down refresh as well as pull-up loading.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);

		mListView = pullListView.getRefreshableView();

		pullListView.setOnRefreshListener(this);

		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onPullDownToRefresh() {
		refresh();
	}

	protected void refresh() {
		isRefresh = true;
		page = 1;
	}

	@Override
	public void onPullUpToRefresh() {
		// Repeated pull-up gestures are ignored until onRefreshComplete resets isLoadMore.
		if (!isLoadMore) {
			isLoadMore = true;
			loadMore();
		}
	}

	protected void loadMore() {
	}

	protected void onRefreshComplete() {
		isLoadMore = false;
		isRefresh = false;
		pullListView.onRefreshComplete();
	}

	protected abstract void loadAdapter();
}
