/*
 * Shows a paged list of articles under a header pager of adverts, both fed by one request type.
 * requestIndexArticle sends a page request, and the reply comes back through onResult. onResult
 * stores the articles, and on the first request also the adverts, then posts
 * HANDLER_TYPE_LOAD_DATA to mHandler. parserMessage then builds the advert pager once and appends
 * the filtered articles to the list. Refresh, load more and reload all send the same request with
 * the current page, which loadData advances whenever the held list is not empty. Taps on a list
 * row or on the pager open an article detail screen.
 */
package com.rallara.game.raiders.lastednews;

import android.base.core.forum.response.Adv;
import android.base.core.forum.response.Article;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.rallara.game.app.AppToast;
import cn.rallara.game.statistics.DataEngine;
import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.game.PageControlView;
import com.rallara.game.base.BasePullFragment;
import com.rallara.game.raiders.home.ChildViewpager;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.rallara.game.utils.IntentUtil;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.indexArticle.IndexArticleRequest;
import com.rallara.protocal.indexArticle.IndexArticleResponse;
import com.rallara.protocal.info.base.DataCollection;
import com.draralin.lsq.R;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class LatestFragment extends BasePullFragment implements ViewPager.OnPageChangeListener, ChildViewpager.OnSingleTouchListener {

	private LatestAdapter mAdapter;
	/**
	 * Adverts from the first reply only. loadAdvData replaces them with the filtered list, so the
	 * pager and onSingleTouch index the same list.
	 */
	private ArrayList<Adv> advs = new ArrayList<Adv>();
	private ArrayList<Article> mArticles = new ArrayList<Article>();
	/**
	 * Holds the latest reply's articles between onResult and loadData, which filters them, merges
	 * them into mArticles and then empties the list.
	 */
	private ArrayList<Article> newArticles = new ArrayList<Article>();

	private View headerView;
	/**
	 * Tracks whether the advert header is still in the list, so loadAdapter removes it at most
	 * once.
	 */
	private boolean isAddHeaderView = true;
	private PageControlView pageControlView;
	public ChildViewpager picturePager;
	/**
	 * 日期
	 */
	String[] createDate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fl_media_home_latest_layout, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void setViewType() {
		listView = (ListView) view.findViewById(R.id.fl_media_pull_list);
		listView.setOnItemClickListener(this);
		// The footer, and the header in initUI, are added before loadAdapter sets an adapter;
		// older ListView versions accept them only before setAdapter.
		listView.addFooterView(mLoadingLayout);
		listView.setOnScrollListener(this);
	}

	@Override
	protected void initUI() {
		super.initUI();
		headerView = LayoutInflater.from(mActivity).inflate(R.layout.fl_media_base_pager_layout, null);
		picturePager = (ChildViewpager) headerView.findViewById(R.id.fl_media_base_pager);
		pageControlView = (PageControlView) headerView.findViewById(R.id.fl_media_pager_point);
		picturePager.setOnPageChangeListener(this);
		picturePager.setOnSingleTouchListener(this);
		listView.addHeaderView(headerView);
		isAddHeaderView = true;
	}

	@Override
	protected void initData() {
		// Fetches only while isFirstRequest holds. After that a new view (the screen was recreated)
		// shows the adverts and rows already held, without a request.
		if (isFirstRequest)
			requestIndexArticle(mActivity, this, page);
		else {
			mAdapter = null;
			loadAdvData();
			loadAdapter();
		}
	}

	public void requestData() {
		// Lets a caller start the first load; does nothing once isFirstRequest is false.
		if (isFirstRequest)
			requestIndexArticle(mActivity, this, page);
	}

	@Override
	protected void refresh() {
		super.refresh();
		// Sends the page value as it stands after super.refresh().
		requestIndexArticle(mActivity, this, page);
	}

	@Override
	protected void loadMore() {
		requestIndexArticle(mActivity, this, page);
	}

	@Override
	public void reloadData() {
		requestIndexArticle(mActivity, this, page);
	}

	/**
	 * 请求首页内容
	 */
	public static void requestIndexArticle(Context context, NetDataCallBack callBack, int pageNum) {
		// Each call builds its own engine, request and response, and the reply is delivered to
		// callBack.onResult. An encoding failure is only printed, so the callback gets no reply.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		IndexArticleRequest request = new IndexArticleRequest(mDataCollection);
		// The page goes out as its decimal text, e.g. 3 becomes "3".
		request.pageNum = String.valueOf(pageNum);
		request.setmUrl(UrlDef.getFunLifeUrl());
		mDataEngine.setmRequest(request);
		IndexArticleResponse response = new IndexArticleResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResult(ResponseData responseData) {
		if (responseData instanceof IndexArticleResponse) {
			IndexArticleResponse response = (IndexArticleResponse) responseData;
			newArticles = response.articles;
			// Adverts in replies to later pages are ignored.
			if (isFirstRequest)
				advs = response.advs;
			// View updates are moved into parserMessage through mHandler rather than done inside
			// the network callback.
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA:
				loadAdvData();
				loadData();
				break;
			default:
				break;
		}
	}

	private void loadAdvData() {
		// The pager is built once, for the first reply's adverts. With no adverts it is left untouched
		// and the header is removed in loadAdapter.
		if (!advs.isEmpty() && picturePager.getAdapter() == null) {
			// Keeps only adverts whose adv_type reads as 1.
			advs = doFilterAdv(advs);
			pageControlView.addView(advs.size(), R.drawable.fl_media_point_normal, R.drawable.fl_media_point_pressed);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) picturePager.getLayoutParams();
			lp.width = AppUtil.getWidth(mActivity);
			// Keeps a 480:230 aspect ratio with integer division, e.g. a width of 1080 gives
			// 1080*230/480 = 517.
			lp.height = lp.width * 230 / 480;
			picturePager.setLayoutParams(lp);
			picturePager.setAdapter(new AdvAdapter(mActivity, advs));
			// The limit equals the advert count, so every advert page stays alive once built.
			picturePager.setOffscreenPageLimit(advs.size());
		}
	}

	@Override
	protected void loadData() {
		if (isRefresh)
			mArticles.clear();
		// Checked before filtering, so a reply whose articles are all filtered out shows no toast.
		if (newArticles.isEmpty())
			AppToast.getToast().show(R.string.fl_media_no_more);
		newArticles = doFilterArticle(newArticles);
		mArticles.addAll(newArticles);
		newArticles.clear();
		// An empty list after merging goes to the base class as HANDLER_TYPE_LOAD_DATA_NULL, and
		// page stays unchanged.
		if (mArticles.isEmpty()) {
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA_NULL);
		} else {
			page++;
			loadAdapter();
			// From the third page on, this scrolls the content up by 100 pixels from the top row's
			// position, so the newly added rows come into view. getChildAt(0) exists because the
			// list is not empty here.
			if (page > 2)
				listView.setSelectionFromTop(listView.getFirstVisiblePosition(), listView.getChildAt(0).getTop() - 100);
		}
		// Ends the pull or loading state on both branches.
		onRefreshComplete();
	}

	private ArrayList<Adv> doFilterAdv(ArrayList<Adv> advs) {
		ArrayList<Adv> tempAdvs = new ArrayList<Adv>();
		for (int i = 0; i < advs.size(); i++) {
			if (AppUtil.getTextToInteger(advs.get(i).adv_type) == 1) {
				tempAdvs.add(advs.get(i));
			}
		}
		return tempAdvs;
	}

	private ArrayList<Article> doFilterArticle(ArrayList<Article> articles) {
		ArrayList<Article> tempArticles = new ArrayList<Article>();
		for (int i = 0; i < articles.size(); i++) {
			Article aArticle = articles.get(i);
			if (AppUtil.getTextToInteger(aArticle.a_type) == 1) {
				tempArticles.add(aArticle);
			}
		}
		return tempArticles;
	}

	@Override
	protected void loadAdapter() {
		// The adapter wraps mArticles itself, so later merges only need notifyDataSetChanged.
		// initData nulls mAdapter so that a recreated view gets a fresh adapter.
		if (mAdapter == null) {
			mAdapter = new LatestAdapter(mActivity, mArticles, this.getFragmentManager());
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		if (advs.isEmpty() && isAddHeaderView) {
			listView.removeHeaderView(headerView);
			isAddHeaderView = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The parent's adapter is used rather than mAdapter, so the position, which counts the
		// header, is passed to the adapter the list holds. The header and footer rows hold no article.
		Article article = (Article) parent.getAdapter().getItem(position);
		if (article == null)
			return;
		// Only type 1 opens a detail screen; doFilterArticle already drops every other type.
		switch (AppUtil.getTextToInteger(article.a_type)) {
			case 1:
				doOnItemClickAction(ArticleDetailFragmentActivity.class, article.a_id, R.string.article_detail);
				break;
			default:
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		pageControlView.setCurrentPage(position);
		// Reports SLIDING_MODE_LEFT only while the first advert is shown, and SLIDING_MODE_NONE on
		// every other page.
		if (position == 0)
			fragmentChangedListener.onFragmentChanged(FragmentAction.SLIDING_MODE_LEFT, null);
		else
			fragmentChangedListener.onFragmentChanged(FragmentAction.SLIDING_MODE_NONE, null);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onSingleTouch() {
		int position = picturePager.getCurrentItem();
		// The pager's current index matches advs because the pager adapter was built from this
		// same filtered list.
		Adv topAdv = advs.get(position);
		DataEngine.getInstance(mActivity).saveUserAction(11, 10);
		doOnItemClickAction(ArticleDetailFragmentActivity.class, topAdv.adv_a_id, R.string.article_detail);
	}

	/**
	 * Packs the resolved title and the id into ActionData and opens activityClass with no
	 * FragmentAction.
	 */
	private void doOnItemClickAction(Class<?> activityClass, String id, int titleString) {
		ActionData actionData = new ActionData();
		actionData.title = mActivity.getString(titleString);
		actionData.id = id;
		IntentUtil.gotoActivity(mActivity, activityClass, null, actionData);
	}

	@Override
	public void process(TaskStatus task) {
	}
}
