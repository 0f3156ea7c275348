/*
 * Provides a pull-to-refresh base for list or grid content that uses PullToRefreshView. initUI
 * finds and configures the pull view, then lets the subclass choose its view type. Header and
 * footer pulls wait 1000 ms before calling refresh or loadMore, and their indicators stay open
 * until onRefreshComplete. Any toast message ends them too, because parserMessage calls it.
 */
package com.rallara.game.base;

import android.base.core.pull.view.LoadingLayout;
import android.base.core.pull.widget.PullToRefreshBase;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.game.widget.PullToRefreshView;
import com.draralin.lsq.R;

public abstract class BasePullFragment extends BaseFragment 
										implements PullToRefreshView.OnHeaderRefreshListener,
													PullToRefreshView.OnFooterRefreshListener,
													AdapterView.OnItemClickListener,
													AbsListView.OnScrollListener {

	protected int page = 1;

	protected boolean isRefresh = false;
	protected boolean isLoadMore = false;
	
	protected LoadingLayout mLoadingLayout;
	protected PullToRefreshView pullToRefreshView;
	
	protected ListView listView;
	protected GridView gridView;
	
	protected TextView emptyTips;
	
	protected View topView;

	@Override
	protected void initUI() {
		// Relies on mActivity, which BaseFragment sets before init calls initUI.
		mLoadingLayout = new LoadingLayout(mActivity, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
		
		// Uses BaseFragment's view field, which init fills from getView before calling initUI.
		pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.fl_media_pull_refresh_view);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setMode(3);
		setViewType();
	}
	
	protected abstract void setViewType();
	
	protected void initTopView(){
		
	}
	
	protected void refresh() {
		isRefresh = true;
		page = 1;
	}

	protected void loadMore() {
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		// Error callbacks also post TOAST_TIPS, so a failed request closes whichever pull
		// indicator is open.
		case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
			onRefreshComplete();
			break;

		}
	}

	protected void onRefreshComplete() {
		// Each indicator is closed only if its own pull started it, so a header refresh never
		// closes an open footer, and the reverse.
		if(isRefresh){
			pullToRefreshView.onHeaderRefreshComplete();
			isRefresh = false;
		}
		if(isLoadMore){
			pullToRefreshView.onFooterRefreshComplete();
			isLoadMore = false;
		}
	}

	protected abstract void loadAdapter();
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Scrolling can post this runnable several times within the delay. The first run
				// sets isLoadMore, so the later runs skip loadMore.
				if (!isLoadMore) {
					isLoadMore = true;
					loadMore();
				}
				
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				refresh();
				
			}
		}, 1000);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Fires when exactly one item remains below the visible ones. For example, with 20 items
		// and 9 visible starting at index 10, 10 + 9 equals 20 - 1, so a footer load is requested.
		if (firstVisibleItem + visibleItemCount == totalItemCount - 1) {
			onFooterRefresh(pullToRefreshView);
		}

	}
	

}
