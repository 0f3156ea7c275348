/*
 * Shows one article that has already been fetched: its title, an author line, its creation date
 * and its body in a WebView. initUI looks up the views and initData fills them from
 * actionData.article, so the lookups must come first and the article must be set on the ActionData
 * before this fragment is created. The detail activity does this after its article response
 * arrives. The loading, click, task and reload hooks are left empty.
 */
package com.rallara.game.raiders.lastednews;

import android.base.core.forum.response.Article;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.utils.ActionData;
import com.draralin.lsq.R;
import com.cymevel.downplug.TaskStatus;

public class ArticleContentFragment extends BaseFragment {
	private TextView titleTextView;
	private TextView authorTextView;
	private TextView timeTextView;
	private WebView webView;

	public static Fragment newInstance(ActionData actionData) {
		ArticleContentFragment fragment = new ArticleContentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("raiders_fragment_data", actionData);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fl_media_article_content_layout, container, false);
	}

	@Override
	protected void initUI() {
		titleTextView = (TextView) view.findViewById(R.id.fl_media_article_detail_title);
		authorTextView = (TextView) view.findViewById(R.id.fl_media_article_author);
		timeTextView = (TextView) view.findViewById(R.id.fl_media_article_date);
		webView = (WebView) view.findViewById(R.id.fl_media_article_webview);
		// The WebView background is set to this fixed color.
		webView.setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));
		setWebChromeClient();
	}

	public void setWebChromeClient()
	{
		// The client only calls through to the default progress handling.
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	@Override
	protected void initData() {
		Article article = actionData.article;
		titleTextView.setText(article.a_title);
		// The nickname is formatted into a string resource, so article.member must not be null.
		authorTextView.setText(getString(R.string.fl_media_editor, article.member.nickname));
		timeTextView.setText(article.a_createdate);
		// The body is placed between two template strings. For example, a_content "<p>Hi</p>"
		// becomes begin + "<p>Hi</p>" + end.
		String content = getString(R.string.fl_raiders_html_template_begin) + article.a_content + getString(R.string.fl_raiders_html_template_end);
		// With a null base URL the page loads as about:blank, so relative links in the content
		// have nothing to resolve against.
		webView.loadDataWithBaseURL(null,content,"text/html","utf-8",null);
	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void process(TaskStatus taskStatus) {

	}

	@Override
	public void reloadData() {

	}
}
