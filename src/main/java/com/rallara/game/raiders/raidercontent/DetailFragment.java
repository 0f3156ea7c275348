/*
 * Shows one web page in the WebView and status views inherited from BaseURLFragment. A
 * WebViewClient shows the loading image when a page starts. It hides the image and stops its
 * animation when the page finishes, and shows the error layout on a load error. The retry button
 * hides the error layout and loads the same url again. newInstance places the action data in the
 * arguments bundle.
 */
package com.rallara.game.raiders.raidercontent;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallara.game.utils.ActionData;
import com.draralin.lsq.R;

/**
 * 第二级网页内容界面：显示 data.url，标题为 data.title，页内链接在本页打开。
 */
public class DetailFragment extends BaseURLFragment {

	public static DetailFragment newInstance(ActionData data) {
		DetailFragment fragment = new DetailFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("raiders_fragment_data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_content_layout, null, false);
	}

	@Override
	protected void initData() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadImageView.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadImageView.setVisibility(View.GONE);
				animationDrawable.stop();
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				errorLayout.setVisibility(View.VISIBLE);
			}
		});
		// The client is attached before the first load, so the first page also drives the loading
		// and error views.
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_url_error_button:
			errorLayout.setVisibility(View.GONE);
			mWebView.loadUrl(url);
			break;
		}
	}
}
