/*
 * Hosts one ArticleCommentFragment in fl_media_content_framelayout, built from the activity's
 * actionData when initData runs. A title-bar right action and a strong enough leftward fling both
 * go through onFragmentChanged, which opens the fragment's write dialog with "0". Every exit
 * through finish hands the launching intent back with actionData.newlyAddNum under result code
 * RESULT_CODE_ARTICLE_COMMENT.
 */
package com.rallara.game.raiders.lastednews.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.rallara.game.raiders.lastednews.BaseFragmentActivity;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.ActionUtils;
import com.rallara.game.utils.FragmentAction;
import com.draralin.lsq.R;

/**
 * 
 * 可复用的评论界面
 * 
 */
public class ArticleCommentFragmentActivity extends BaseFragmentActivity {

	/**
	 * Kept so onFragmentChanged can call showWriteDialog on it. It is assigned only in
	 * replaceFragment, so a TITLE_RIGHT_ACTION that arrives before initData would find it null.
	 */
	private ArticleCommentFragment articleCommentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_media_layout);
		init();
	}

	@Override
	protected void initUI() {
	}

	/**
	 * <pre>
	 * 1、根据参数构建Fragment
	 * each activity only can display one fragment,must add articleFragment to the fl_media_content_framelayout
	 * 2、将新建Fragment加入Activity中(动态加载)
	 * </pre>
	 */
	@Override
	protected void initData() {
		replaceFragment(fragmentAction, actionData);
	}

	private void replaceFragment(FragmentAction fragmentAction, ActionData aParams) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction(); // 开启一个Fragment事务

		articleCommentFragment = ArticleCommentFragment.newInstance(aParams);
		// Using replace instead of add removes any fragment already in the container, so the
		// activity shows one fragment at a time.
		fragmentTransaction.replace(R.id.fl_media_content_framelayout, articleCommentFragment);//可复用
		fragmentTransaction.addToBackStack(null);
		// Allowing state loss lets the commit go through even after the activity state has been
		// saved. The cost is that this transaction is not restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void reloadData() {
	}

	// <---------------------------响应事物事件--------------------------->
	@Override
	protected void onResume() {
		super.onResume();
		// Sent with TITLE on each resume. The switch below ignores TITLE, so only the superclass
		// acts on it.
		onFragmentChanged(FragmentAction.TITLE, actionData);
	}

	// 响应写评论事件
	@Override
	public void onFragmentChanged(FragmentAction fragmentAction, ActionData data) {
		super.onFragmentChanged(fragmentAction, data);
		switch (fragmentAction) {
			case TITLE_RIGHT_ACTION:// 右侧写
				articleCommentFragment.showWriteDialog("0");
				break;
		}
	}

	// 向左滑动也可以实现点击写评论事件
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Positive when the finger moves left. A fling from x=400 to x=150 gives 250, which must
		// be greater than FLING_MIN_DISTANCE.
		float leftDistance = e1.getX() - e2.getX();
		float verticalDistance = Math.abs(e2.getY() - e1.getY());// Y轴上的变化率
		float xVelocity = Math.abs(velocityX);// x轴上的变化率

		// 向左滑动 写评论
		if (leftDistance > FLING_MIN_DISTANCE && xVelocity > FLING_MIN_VELOCITY && verticalDistance < FLING_MAX_YDISTANCE) {
			onFragmentChanged(FragmentAction.TITLE_RIGHT_ACTION, actionData);
		}
		// The superclass still receives every fling, whether or not it opened the write dialog.
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// 设置返回值
		doSetResult();
		super.finish();
	}

	private void doSetResult() {
		// 返回新增评论数
		Intent intent = getIntent();
		intent.putExtra("fun_life_fragment_intent_data", actionData.newlyAddNum);
		setResult(ActionUtils.RESULT_CODE_ARTICLE_COMMENT, intent);
	}
}
