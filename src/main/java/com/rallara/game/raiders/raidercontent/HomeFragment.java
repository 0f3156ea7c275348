/*
 * Web page fragment built on BaseURLFragment. It takes its title, start URL and isResource flag
 * from the ActionData in its arguments. initData() sets the WebView's background colour and
 * installs a WebViewClient that handles every link itself. Resource pages open each link in an
 * external app through ACTION_VIEW, and other pages send the link to a second screen through
 * IntentUtil. The loading image shows while a page loads, and an error brings up the overlay,
 * whose reload button loads homepageURL again.
 */
package com.rallara.game.raiders.raidercontent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.rallara.game.utils.IntentUtil;
import com.draralin.lsq.R;

/**
 * 网页内容界面。
 */
public class HomeFragment extends BaseURLFragment {

	//第二个界面的标题
	private String secondPageTitle;
	//是否为资源链接
	private boolean isResourceURL = false;
	
	// The system re-creates the fragment with this constructor; the data comes back from the arguments.
	public HomeFragment(){
	}

	/**
	 * The data is kept only in the arguments, so it comes back when the system re-creates the
	 * fragment.
	 */
	public HomeFragment(ActionData data){
		Bundle bundle = new Bundle();
		bundle.putSerializable("raiders_fragment_data", data);
		setArguments(bundle);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.onCreate() has already read data from the arguments. Without arguments, data is
		// null here.
		this.secondPageTitle = data.title;
		this.homepageURL = data.url;
		this.isResourceURL = data.isResource;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with no parent, so layout parameters from the container are not
		// applied.
		return inflater.inflate(R.layout.base_content_layout, null, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// super.onActivityCreated() has already run init(), which calls initUI() and initData(),
		// so this second initUI() runs after the page load has started.
		initUI();
	}
	@Override
	protected void initData() {
		if(isResourceURL){
			// Resource pages get an opaque white background (alpha 255). Other pages get a
			// transparent one (alpha 0).
			mWebView.setBackgroundColor(Color.argb(255, 255, 255, 255));
		}else{
			mWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
		}
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//区别对待链接是否跳转详情界面
				doJumptoSecondFragment(url);
				// Returning true stops the WebView from following the link itself. Every link,
				// even one on the same site, goes through doJumptoSecondFragment.
				return true;
			}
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
			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
			}
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				errorLayout.setVisibility(View.VISIBLE);
			}
		});
		// homepageURL was copied from data.url in onCreate. The reload button uses the same value.
		mWebView.loadUrl(homepageURL);
	}

	/**
	 * 判断是否跳转，
	 * 如果是资源数据跳转
	 * 不是则跳转第二个fragment。
	 * 
	 * @param urlS
	 */
	private void doJumptoSecondFragment(String urlS){
		// A new ActionData is made for each link, so the second screen keeps the first page's
		// title but gets the clicked URL.
		ActionData data = new ActionData();
		data.url = urlS;
		data.title = secondPageTitle;
		if(isResourceURL){
			// When isResource is true, the link leaves the app and opens in whatever activity
			// handles ACTION_VIEW for that URI.
			mActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(urlS)));
		}else{
			IntentUtil.forwardToSecondActivity(HomeFragment.this.getActivity(),FragmentAction.DATABASESECOND,data);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_url_error_button:
			errorLayout.setVisibility(View.GONE);
			mWebView.loadUrl(homepageURL);
			break;
		}
	}
}
