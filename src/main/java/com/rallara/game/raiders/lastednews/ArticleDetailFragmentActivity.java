/*
 * Runs the article detail screen. initData requests the article and its attitude data by id. Each
 * network result reaches onResult, which stores what it needs and posts a message; parserMessage
 * then does the screen work. The article result swaps in the content and comment-entry fragments,
 * and the attitude result puts the comment count into the title's right slot. A tap on that slot
 * either opens the write-comment dialog or the comment list. Sending a comment requires a login.
 * After a send succeeds, the count goes up by one and the comment list opens. When the comment
 * list returns, the comments it reports are added to the count.
 */
package com.rallara.game.raiders.lastednews;

import android.base.core.forum.response.Article;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.rallara.game.statistics.DataEngine;
import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.game.base.BaseDialogFragment;
import com.rallara.game.raiders.SecondFragmentActivity;
import com.rallara.game.raiders.dialog.WriteCommentDialogFragment;
import com.rallara.game.raiders.lastednews.detail.ArticleCommentFragmentActivity;
import com.rallara.game.raiders.lastednews.detail.ForumAddFragment;
import com.rallara.game.raiders.promt.CommentPrompt;
import com.rallara.game.raiders.start.ActivationUtils;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.ActionUtils;
import com.rallara.game.utils.FragmentAction;
import com.rallara.game.utils.IntentUtil;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.indexArticle.Attitude;
import com.rallara.protocal.indexArticle.CommentGetAttitudeResponse;
import com.rallara.protocal.indexArticle.CommentTextResponse;
import com.rallara.protocal.indexArticle.DetailArticleResponse;
import com.rallara.protocal.indexArticle.DetailResArticleRequest;
import com.rallara.protocal.indexArticle.TextComment;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.draralin.lsq.R;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

/**
 * 文章详情页
 */
public class ArticleDetailFragmentActivity extends BaseFragmentActivity implements BaseDialogFragment.OnDialogClickListener{
	/**
	 * The default object stands in until the attitude response replaces it, so parserMessage
	 * always has an instance to read.
	 */
	private Attitude attitude = new Attitude();
	/**
	 * This holds the dialog last shown; doPositiveClick and doNegativeClick read it.
	 */
	private WriteCommentDialogFragment writeCommentFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_media_article_detail_layout);
		init();
	}
	
	@Override
	protected void initUI() {
		gestureFlag = true;
	}

	@Override
	protected void initData() {
		// An empty id means the caller passed a whole article, so its a_id is used. Both requests
		// always go out with the same id.
		if(TextUtils.isEmpty(actionData.id)){
			requestDetailResArticle(this,this,actionData.article.a_id);
			CommentPrompt.requestCommentGetAttitude(ArticleDetailFragmentActivity.this, ArticleDetailFragmentActivity.this, actionData.article.a_id);
		}else{
			requestDetailResArticle(this,this,actionData.id);
			CommentPrompt.requestCommentGetAttitude(ArticleDetailFragmentActivity.this, ArticleDetailFragmentActivity.this, actionData.id);
		}
	}
	
	@Override
	public void reloadData() {
		// Only the article is requested again here, and only by actionData.id; the attitude is not
		// refreshed.
		requestDetailResArticle(this,this,actionData.id);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The right slot is shown and the title is refreshed on every resume, including the first
		// one.
		titleFragment.showRightFrameLayout();
		onFragmentChanged(FragmentAction.TITLE, actionData);
	}

	@SuppressWarnings("unchecked")
	private void requestDetailResArticle(Context context,NetDataCallBack callBack,String articleId){
	  	// Each call builds its own engine with the given callback. Passing this activity routes
	  	// the response to onResult.
	  	NetDataEngine mDataEngine = new NetDataEngine(callBack,context);
    	DataCollection mDataCollection = new DataCollection(context);
		DetailResArticleRequest request = new DetailResArticleRequest(mDataCollection);
		request.articleId = articleId;
		request.setmUrl(UrlDef.getFunLifeUrl());
		mDataEngine.setmRequest(request);
		DetailArticleResponse response = new DetailArticleResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		
		try {
			// An encoding failure is only printed.
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResult(ResponseData aData) {
		// Results are told apart by their type, and any other type is ignored.
		if(aData instanceof DetailArticleResponse){
			DetailArticleResponse response = (DetailArticleResponse)aData;
			actionData.article = response.article;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_ARTICLE_DATA);
		}else if(aData instanceof CommentTextResponse){
			showToastTips(aData.tips);
			// newlyAddNum counts the comments sent from this screen.
			actionData.newlyAddNum ++;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_UPDATE);
		}else if(aData instanceof CommentGetAttitudeResponse){
			CommentGetAttitudeResponse response = (CommentGetAttitudeResponse)aData;
			attitude = response.attitude;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA);
		}
	}
	
	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA:
			// text_num becomes the comment count shown in the title's right slot.
			actionData.commentNum = attitude.text_num;
			onFragmentChanged(FragmentAction.TITLE_RIGHT_SHOW, actionData);
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_ARTICLE_DATA:
			isFirstRequest = false;
			// fragmentAction is an inherited field that is passed through unchanged.
			replaceFragment(fragmentAction,actionData);
			break;
		case HandlerTypeUtils.HANDLER_TYPE_UPDATE:
			hideLoadingDialog();
			// Adds the one comment just sent: commentNum "12" gives "13".
			actionData.commentNum = String.valueOf(AppUtil.getTextToInteger(actionData.commentNum)+1);
			doOnClickAction(FragmentAction.ARTICLE_COMMENT, R.string.article_comment);
			break;
		default:
			break;
		}
	}
	
	private void replaceFragment(FragmentAction fragmentAction,
			ActionData actionData) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Both slots are replaced in a single transaction, so the content and the comment entry
		// appear together.
		fragmentTransaction.replace(R.id.fl_media_first_layout, ArticleContentFragment.newInstance(actionData));
		fragmentTransaction.replace(R.id.fl_media_second_layout, ForumAddFragment.newInstance(actionData));
		fragmentTransaction.addToBackStack(null);
		// This runs from a handler message, which can arrive after state has been saved. A plain
		// commit would then throw, while this commit drops the transaction on restore instead.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	@Override
	public void onFragmentChanged(FragmentAction fragmentAction, ActionData actionData) {
		super.onFragmentChanged(fragmentAction, actionData);
		switch (fragmentAction) {
		case TITLE_RIGHT_ACTION:
			// With 0 comments, the write dialog opens directly; with 3, for example, the comment
			// list opens.
			if(titleFragment.getRightText() < 1){
				writeCommentFragment = WriteCommentDialogFragment.newInstance(this);
				writeCommentFragment.show(fragmentManager, "write");
			}else{
				doOnClickAction(FragmentAction.ARTICLE_COMMENT,R.string.article_comment);
			}
			// The action is saved for both branches.
			DataEngine.getInstance(this).saveUserAction(12, 18);
			break;
		case WRITE:
			writeCommentFragment = WriteCommentDialogFragment.newInstance(this);
			writeCommentFragment.show(fragmentManager, "write");
			break;
		case TITLE_RIGHT_SHOW:
			titleFragment.showRightFrameLayout();
			titleFragment.setRightText(actionData.commentNum);
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_BASE_LOADE_OVER);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 文章评论
	 * @param fragmentAction 评论
	 * @param title_id 标题id
	 */
	private void doOnClickAction(FragmentAction fragmentAction, int title_id) {
		// A fresh ActionData carries the comment screen's own title, so this screen's title and
		// data are not changed.
		ActionData actionData = new ActionData();
		actionData.article = this.actionData.article;
		// Opened by id, the article may not have arrived yet; the comment list needs only its id.
		if (actionData.article == null) {
			actionData.article = new Article();
			actionData.article.a_id = this.actionData.id;
		}
		actionData.title = getString(title_id);
		// The result is handled in onActivityResult, which checks the result code rather than this
		// request code.
		IntentUtil.startActivityForResult(this, ArticleCommentFragmentActivity.class, actionData, ActionUtils.REQUEST_CODE_ARTICLE);
	}
	
	/**
	 * 跳转页面动画
	 */
	public void startActivity(android.content.Intent intent) {
		super.startActivity(intent);
		// Every activity started from here slides in from the left.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void doPositiveClick() {
		// When the content is empty, the dialog stays open and only a toast is shown.
		if(TextUtils.isEmpty(writeCommentFragment.getContent())){
			showToastTips(getString(R.string.fl_media_comment_text_empty));
		}else{
			if(UserData.isLogged(this)){
				showLoadingDialog();
				// The loading dialog shown here is hidden when the HANDLER_TYPE_UPDATE message
				// arrives after a successful send.
				writeCommentFragment.dismiss();
				CommentPrompt.requestCommentText(this, this,getTextContent());
			}else{
				// When the user is not logged in, the dialog is left open and the login screen
				// opens instead.
				doLogInOnClickAction(FragmentAction.LOGIN,R.string.dialog_btn_text_logout);
			}
		}
	}
	
	/**
	 * 构建评论实体
	 */
	private TextComment getTextContent(){
		TextComment textComment = new TextComment();
		textComment.c_content = writeCommentFragment.getContent();
		textComment.c_member_id = UserData.getUuid(this);
		// c_type "1" and reply_id "0" are fixed for every comment sent from this screen.
		// related_id is the id the screen was opened with until the article itself has arrived.
		textComment.c_type = "1";
		textComment.c_uid = ActivationUtils.getUid();
		textComment.related_id = actionData.article != null ? actionData.article.a_id : actionData.id;
		textComment.reply_id = "0";
		return textComment;
	}
	
	 /**
     * 跳转登陆界面
     * @param fragmentAction
     * @param title_id
     */
    private void doLogInOnClickAction(FragmentAction fragmentAction, int title_id) {
		ActionData actionData = new ActionData();
		actionData.title = getString(title_id);
		IntentUtil.gotoActivity(this, SecondFragmentActivity.class, fragmentAction, actionData);
    }
    
	@Override
	public void doNegativeClick() {
		writeCommentFragment.dismiss();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child screen that returns RESULT_CODE_ARTICLE_COMMENT updates the count, whatever
		// request code it was started with.
		switch (resultCode) {
		case ActionUtils.RESULT_CODE_ARTICLE_COMMENT:
			doUpdateCommentData(data);
			break;
			default:
				break;
		}
	}

	private void doUpdateCommentData(Intent data) {
		if(data != null){
			// A missing extra counts as 0. For example, commentNum "5" with 2 new comments becomes
			// "7".
			actionData.newlyAddNum = data.getIntExtra("fun_life_fragment_intent_data", 0);
			actionData.commentNum = String.valueOf(AppUtil.getTextToInteger(actionData.commentNum)+actionData.newlyAddNum);
			onFragmentChanged(FragmentAction.TITLE_RIGHT_SHOW, actionData);
		}
	}
	
	public void finish() {
		super.finish();
		// The closing screen slides out in the opposite direction to the opening animation.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
