/*
 * Lists comments for one article page by page and lets the user post a comment or reply. List
 * requests go through CommentPrompt.requestCommentGetText with getTextComment. The reply reaches
 * onResult, is posted to mHandler, and loadData merges it into mTextContents, which the adapter
 * wraps. Tapping a row stores its c_id as reply_id and opens WriteCommentDialogFragment. The
 * dialog's positive button sends the text through requestCommentText if the user is logged in. A
 * successful post counts up actionData.newlyAddNum and triggers a refresh.
 */
package com.rallara.game.raiders.lastednews.detail;

import android.base.core.forum.response.Article;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.rallara.game.app.AppToast;
import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.game.base.BaseDialogFragment;
import com.rallara.game.base.BasePullFragment;
import com.rallara.game.raiders.SecondFragmentActivity;
import com.rallara.game.raiders.dialog.WriteCommentDialogFragment;
import com.rallara.game.raiders.promt.CommentPrompt;
import com.rallara.game.raiders.start.ActivationUtils;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.rallara.game.utils.IntentUtil;
import com.rallara.protocal.indexArticle.CommentGetTextResponse;
import com.rallara.protocal.indexArticle.CommentTextResponse;
import com.rallara.protocal.indexArticle.TextComment;
import com.rallara.protocal.indexArticle.TextContent;
import com.rallara.protocal.info.data.UserData;
import com.draralin.lsq.R;
import com.cymevel.kit.protocolbase.ResponseData;

import java.util.ArrayList;

public class ArticleCommentFragment extends BasePullFragment implements BaseDialogFragment.OnDialogClickListener {

	private Article article;
	private ArticleCommentAdpter mAdapter;

	private ArrayList<TextContent> mTextContents = new ArrayList<TextContent>();
	private ArrayList<TextContent> newTextContents = new ArrayList<TextContent>();
	private WriteCommentDialogFragment writeCommentFragment;
	/**
	 * reply_id is sent with a posted comment; it holds "0" until showWriteDialog stores a
	 * comment's c_id.
	 */
	private String emptyString,reply_id="0";

	public static ArticleCommentFragment newInstance(ActionData actionData) {
		ArticleCommentFragment newFragment = new ArticleCommentFragment();
		Bundle bundle = new Bundle();
		// The ActionData travels in the arguments under this key.
		bundle.putSerializable("raiders_fragment_data", actionData);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fl_media_base_list_layout, container, false);
	}

	@Override
	protected void setViewType() {
		listView = (ListView) view.findViewById(R.id.fl_media_pull_list);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		// article must be set here before any request, since getTextComment and getTextContent
		// both read article.a_id.
		article = actionData.article;
		if (isFirstRequest)
			CommentPrompt.requestCommentGetText(mActivity, this, getTextComment());
		else {
			// A recreated view shows the comments already held instead of requesting them again.
			mAdapter = new ArticleCommentAdpter(mActivity, mTextContents);
			listView.setAdapter(mAdapter);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reports this screen and its actionData to the container on every resume.
		fragmentChangedListener.onFragmentChanged(FragmentAction.ARTICLE_COMMENT, actionData);
	}

	@Override
	protected void refresh() {
		super.refresh();
		CommentPrompt.requestCommentGetText(mActivity, this, getTextComment());
	}

	@Override
	protected void loadMore() {
		CommentPrompt.requestCommentGetText(mActivity, this, getTextComment());
	}

	@Override
	protected void reloadData() {
		CommentPrompt.requestCommentGetText(mActivity, this, getTextComment());
	}

	private TextComment getTextComment() {
		TextComment mTextComment = new TextComment();
		// The list query always uses type "1" and reply_id "0", whatever the reply_id field holds.
		mTextComment.c_type = "1";
		mTextComment.related_id = article.a_id;
		mTextComment.reply_id = "0";
		mTextComment.pageNum = String.valueOf(page);
		return mTextComment;
	}

	@Override
	public void onResult(ResponseData responseData) {
		if (responseData instanceof CommentGetTextResponse) {
			CommentGetTextResponse response = (CommentGetTextResponse) responseData;
			newTextContents = response.textContents;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA);
		} else if (responseData instanceof CommentTextResponse) {
			showToastTips(responseData.tips);
			// Counts each successful post on the shared actionData.
			actionData.newlyAddNum++;
			// Handled in parserMessage by refresh(), which reloads the list so the new comment
			// appears.
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_UPDATE);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA:
				loadData();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_UPDATE:
				refresh();
				break;
			default:
				break;
		}
	}

	@Override
	protected void loadData() {
		if (isRefresh)
			mTextContents.clear();
		// Comments are merged without filtering, unlike the article list.
		if (newTextContents.isEmpty())
			AppToast.getToast().show(R.string.fl_media_no_more);
		mTextContents.addAll(newTextContents);
		newTextContents.clear();
		if (mTextContents.isEmpty()) {
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA_NULL);
		} else {
			page++;
			loadAdapter();
			// From the third page on, this scrolls the content up by 100 pixels so the newly
			// appended rows come into view.
			if (page > 2)
				listView.setSelectionFromTop(listView.getFirstVisiblePosition(), listView.getChildAt(0).getTop() - 100);
		}
		onRefreshComplete();
	}

	@Override
	protected void loadAdapter() {
		if (mAdapter == null) {
			mAdapter = new ArticleCommentAdpter(mActivity, mTextContents);
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is resolved through the adapter the list holds.
		TextContent textContent = (TextContent) parent.getAdapter().getItem(position);
		showWriteDialog(textContent.c_id);
	}

	public void showWriteDialog(String c_id) {
		reply_id=c_id;
		writeCommentFragment = WriteCommentDialogFragment.newInstance(this);
		writeCommentFragment.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Loaded here because doPositiveClick shows it when the dialog text is empty.
		emptyString = getResources().getString(R.string.fl_media_comment_text_empty);
	}

	@Override
	public void doPositiveClick() {
		// Empty text only shows a toast, and the dialog stays open.
		if (TextUtils.isEmpty(writeCommentFragment.getContent())) {
			showToastTips(emptyString);
		} else {
			if (UserData.isLogged(mActivity)) {
				// The dialog closes only for a logged-in user; the post's result comes back
				// through onResult as CommentTextResponse.
				showLoadingDialog();
				writeCommentFragment.dismiss();
				CommentPrompt.requestCommentText(mActivity, this, getTextContent());
			} else {
				// A user who is not logged in is sent to the login screen and keeps the dialog.
				doOnClickAction(FragmentAction.LOGIN, R.string.dialog_btn_text_logout);
			}
		}
	}

	@Override
	public void doNegativeClick() {
		writeCommentFragment.dismiss();
	}

	/**
	 * Builds the post body from the dialog text, the user's uuid, the activation uid, the article
	 * id and reply_id.
	 */
	private TextComment getTextContent() {
		TextComment mTextComment = new TextComment();
		mTextComment.c_content = writeCommentFragment.getContent();
		mTextComment.c_member_id = UserData.getUuid(mActivity);
		mTextComment.c_type = "1";
		mTextComment.c_uid = ActivationUtils.getUid();
		mTextComment.related_id = article.a_id;
		mTextComment.reply_id = reply_id;
		return mTextComment;
	}

	/**
	 * The new ActionData carries only a title, passed together with the given FragmentAction.
	 */
	private void doOnClickAction(FragmentAction action, int res) {
		ActionData actionData = new ActionData();
		actionData.title = getString(res);
		IntentUtil.gotoActivity(mActivity, SecondFragmentActivity.class, action, actionData);
	}
}
