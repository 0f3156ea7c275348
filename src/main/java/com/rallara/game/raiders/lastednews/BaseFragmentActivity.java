/*
 * Abstract base activity that reads a fragment action and its data from the launching intent, and
 * leaves the building of the screen to subclasses through initUI and initData. onCreate does not
 * call init(); a subclass calls it once its layout, with the title fragment, exists. Network
 * callbacks turn failures into handler messages, and parserMessage turns each message type into a
 * loading-view state or a toast. isFirstRequest decides whether an error shows the full error
 * state or just a toast; it is cleared once a load-data message is handled. The back key,
 * POP_BACK_STACK actions and a rightward swipe either pop the fragment back stack or finish the
 * activity.
 */
package com.rallara.game.raiders.lastednews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import cn.rallara.game.app.AppToast;
import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.base.view.LoadingView;
import com.rallara.game.raiders.base.TitleFragment;
import com.rallara.game.raiders.dialog.LoadDialogFragment;
import com.rallara.game.raiders.start.HomeActivity;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.draralin.lsq.R;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.tendcloud.tenddata.TCAgent;

public abstract class BaseFragmentActivity extends FragmentActivity implements BaseFragment.onFragmentChangedListener, NetDataCallBack, GestureDetector.OnGestureListener, View.OnClickListener {

	/**
	 * True until a HANDLER_TYPE_LOAD_DATA message is handled; until then errors put the loading
	 * view into its error state instead of only showing a toast.
	 */
	protected boolean isFirstRequest = true;

	public TitleFragment titleFragment;

	protected LoadingView mLoadingView;

	protected FragmentManager fragmentManager;

	protected GestureDetector gestureDetector;

	public boolean gestureFlag = false;

	/**
	 * Subclasses can set this to false to turn off swipe-to-close.
	 */
	public boolean flingFlag = true;

	/**
	 * Swipe thresholds in pixels, checked in onFling: a swipe from x=50 to x=200 (150 > 100),
	 * drifting 40 vertically (< 100) at 800 px/s (> 200), closes the activity.
	 */
	protected final static int FLING_MIN_DISTANCE = 100;

	protected final static int FLING_MIN_VELOCITY = 200;
	
	protected final static int FLING_MAX_YDISTANCE = 100;

	protected LoadDialogFragment loadingDialogFragment;

	protected FragmentAction fragmentAction;

	protected ActionData actionData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		// Both extras are cast straight from the intent and are null when the launcher did not put
		// them.
		fragmentAction = (FragmentAction) getIntent().getSerializableExtra(
				"fl_faiders_second_fragment_type");
		actionData = (ActionData) getIntent().getSerializableExtra(
				"raiders_fragment_data");
	}

	protected void init() {
		gestureDetector = new GestureDetector(this, this);
		titleFragment = (TitleFragment) fragmentManager
				.findFragmentById(R.id.fl_media_title_fragment);
		initLoadingView();
		initUI();
		initData();
	}

	private void initLoadingView() {
		loadingDialogFragment = LoadDialogFragment.newInstance();
		// mLoadingView is not assigned in this class, so this only has an effect if a subclass set
		// it before calling init().
		startLoad();
	}// end initLoadingView()

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// When the system restores this activity after its process was killed, it opens the home
		// screen and closes itself instead of rebuilding state.
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	public void showLoadingDialog() {
		// Needs init() to have run first, because loadingDialogFragment is only created there.
		loadingDialogFragment.show(fragmentManager, "dialog");
	}

	public void hideLoadingDialog() {
		if (loadingDialogFragment != null && loadingDialogFragment.isAdded()) {
			loadingDialogFragment.dismiss();
		}
	}

	@Override
	public void onFragmentChanged(FragmentAction fragmentAction,
			ActionData actionData) {
		switch (fragmentAction) {
		case POP_BACK_STACK:
			doPopBackStack();
			break;
		case TITLE:
			// actionData must be non-null for a TITLE action.
			titleFragment.setTitleText(actionData.title);
			titleFragment.setBackButton();
			break;
		default:
			break;
		}
	}

	protected abstract void initUI();

	protected abstract void initData();

	public abstract void reloadData();

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// a rightward horizontal swipe closes the activity
		if (flingFlag && (e2.getX() - e1.getX()) > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY
				&& Math.abs(e2.getY() - e1.getY()) < FLING_MAX_YDISTANCE) {
			finish();
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Passing every event to the detector before the views below see it lets flings over child
		// views still reach onFling.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			doPopBackStack();
			isConsumed = true;
			break;
		default:
			isConsumed = super.onKeyDown(keyCode, event);
			break;
		}
		return isConsumed;

	}

	private void doPopBackStack() {
		// With zero or one entries, popping would leave no fragment showing, so the activity
		// finishes instead; with two or more, only the top fragment is removed.
		if (fragmentManager.getBackStackEntryCount() < 2) {
			finish();
		} else {
			fragmentManager.popBackStack();
		}
	}

	@Override
	public void onResult(ResponseData aData) {
		// possible override
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
		if(isFirstRequest){
			showError(aErrorInfo.mErrorTips);
		}else{
			showToastTips(aErrorInfo.mErrorTips);
		}
	}

	@Override
	public void onProtocolError(ResponseData aData) {
		if(isFirstRequest){
			showError(aData.tips);
		}else{
			showToastTips(aData.tips);
		}
	}

	/**
	 * Both helpers only post a message, so network threads can call them; the work runs later in
	 * parserMessage.
	 */
	protected void showError(String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA_ERROR;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	protected void showToastTips(String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that creates the
	 * activity, so parserMessage runs on the UI thread.
	 */
	protected final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			parserMessage(msg);
		}
	};

	protected void parserMessage(Message msg) {
		if(msg!=null)
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA_ERROR:
			AppToast.getToast().show((String) msg.obj);
			showError();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA_NULL:
			showEmpty();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_BASE_LOADE_OVER:
			showLoadOver();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA:
			// After the first successful load, later errors become toasts only.
			isFirstRequest = false;
			showLoadOver();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_RELOAD_DATA:
			// The loading state is shown before the subclass starts its request.
			startLoad();
			reloadData();
			break;

		case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:
			showLoadOver();
			AppToast.getToast().show((String) msg.obj);
			break;
		}
	}

	private void showError() {
		if (mLoadingView != null) {
			mLoadingView.showError();
		}
	}

	private void showEmpty() {
		if (mLoadingView != null) {
			mLoadingView.showEmpty();
		}
	}

	private void startLoad() {
		if (mLoadingView != null) {
			mLoadingView.startLoad();
		}
	}

	private void showLoadOver() {
		if (mLoadingView != null) {
			mLoadingView.loadOver();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pops one fragment when more than one entry remains on the back stack.
		if (fragmentManager.getBackStackEntryCount() > 1) {
			fragmentManager.popBackStack();
		}
	}
}
