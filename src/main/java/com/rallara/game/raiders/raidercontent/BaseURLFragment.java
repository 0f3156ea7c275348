/*
 * Base fragment that shows one web page in a WebView, with a loading animation and an error
 * overlay that has a reload button. onCreate reads an ActionData from the arguments. onAttach
 * requires the host activity to implement onFragmentChangedListener. onActivityCreated runs
 * init(), which finds the views, sets up the WebView, and then calls the subclass's initData() to
 * load content. Each onResume sends the data back to the host as a TITLE change, and onDestroyView
 * shuts the WebView down.
 */
package com.rallara.game.raiders.raidercontent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.draralin.lsq.R;

/**
 * URL基类。
 */
public abstract class BaseURLFragment extends Fragment implements View.OnClickListener{
	
	//Webview覆盖层布局
	protected RelativeLayout errorLayout;
	
	//错误页面重新加载
	protected Button reLoadButton;
	
	//页面加载动画界面
	protected ImageView loadImageView;
	
	//加载动画
	protected AnimationDrawable animationDrawable;
	
	/**
	 * Public and filled in again in onResume if it is null, so a subclass can use it from its
	 * click handlers.
	 */
	public FragmentActivity mActivity;
	//基础视图
	protected View mView;
	
	//数据页面
	protected WebView mWebView;
	
	//点击链接
	protected String url;
	
	//跳转第二个界面传递的数据
	protected ActionData data;
	
	//首页地址
	protected String homepageURL;
	
	/**
	 * Set in onAttach, so it is available by onCreate and by every onResume.
	 */
	protected BaseFragment.onFragmentChangedListener mFragmentChangedListener;
	
	public BaseURLFragment(){
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
			// This key must match the one subclasses use when they put the data into the
			// arguments.
			data = (ActionData) args.getSerializable("raiders_fragment_data");
			url = data.url;
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement the listener fails at once with a clearer message,
			// instead of failing later on first use.
			mFragmentChangedListener = (BaseFragment.onFragmentChangedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement onFragmentChangedListener");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A retained instance keeps data and url through a configuration change, but the views are
		// still rebuilt.
		setRetainInstance(true);
		mActivity = getActivity();
		init();
	}
	
	protected void init(){
		// mView must be set before initUI() runs, because initUI() finds every view through it.
		// initData() comes last, because subclasses load pages into mWebView there.
		mView = getView();
		initUI();
		initData();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void initUI(){
		errorLayout = (RelativeLayout) mView.findViewById(R.id.load_url_error_layout);
		reLoadButton = (Button) mView.findViewById(R.id.load_url_error_button);
		// Clicks on reload go to onClick(), which each subclass implements.
		reLoadButton.setOnClickListener(BaseURLFragment.this);
		loadImageView = (ImageView) mView.findViewById(R.id.fl_raiders_loading_image);
		// The cast needs the loading image's background to be an AnimationDrawable. Any other
		// drawable throws a ClassCastException here.
		animationDrawable = (AnimationDrawable) loadImageView.getBackground();
    	mWebView = (WebView) mView.findViewById(R.id.fl_raiders_db_webview);
    	WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// 设置webview下载的优先级
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 设置用户可使用webview读取文件
		webSettings.setAllowFileAccess(true);
		// 插件
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// 缩放
		webSettings.setSupportZoom(true); // 支持缩放缩放
		webSettings.setBuiltInZoomControls(true); // 支持手势缩放
		webSettings.setUseWideViewPort(true); // 设置此属性，可任意比例缩放
		webSettings.setLoadWithOverviewMode(true); // 这句才是全屏，保持一直是手机窗口
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
		mWebView.requestFocus();
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); // 滚动条风格
		mWebView.setBackgroundResource(R.drawable.a_new_raider_base_content_bg);
		// A fully transparent colour (alpha 0) is set after the background resource. Subclasses
		// set this colour again in initData() for each kind of page.
		mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
    }
    protected abstract void initData();
    
    @Override
	public void onResume() {
		super.onResume();
		if(data!=null){
    		// The host uses this to update its title. If there were no arguments, data is null and
    		// the call is skipped.
    		mFragmentChangedListener.onFragmentChanged(FragmentAction.TITLE, data);
		}
		if(mActivity == null)
			mActivity = getActivity();
	}
	
	@Override
	public void onDestroyView() {
		// A retained fragment gets a new web view with each view, so each one goes with its view.
		super.onDestroyView();
		// destroy() comes last, because after it the WebView must not be used again.
		mWebView.onPause();
		mWebView.stopLoading();
		mWebView.removeAllViews();
		mWebView.clearCache(false);
		mWebView.destroy();
	}
}
