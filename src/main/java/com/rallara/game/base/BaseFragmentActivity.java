/*
 * Serves as the base activity with a sliding side menu that hosts the content fragments. onCreate
 * caches the support FragmentManager, sets the title from the constructor's resource, installs a
 * MenuFragment behind the content and configures the sliding menu. Child fragments steer the
 * activity through onFragmentChanged: popping the back stack, toggling the menu, or changing the
 * menu's mode and touch mode. Back presses close an open menu first and otherwise pop the back
 * stack. Analytics sessions follow onResume and onPause.
 */
package com.rallara.game.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.rallara.game.raiders.base.TitleFragment;
import com.rallara.game.raiders.menu.MenuFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.draralin.lsq.R;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragmentActivity extends SlidingFragmentActivity
		implements BaseFragment.onFragmentChangedListener {

	private SlidingMenu.CanvasTransformer mTransformer;
	protected SlidingMenu mSlidingMenu;

	protected FragmentManager mFragmentManager;
	protected TitleFragment titleFragment;
	
	private int mTitleRes;

	/**
	 * Subclasses pass the title resource here, and init applies it during onCreate.
	 */
	public BaseFragmentActivity(int titleRes) {
		mTitleRes = titleRes;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragmentManager = getSupportFragmentManager();
		
		init();
	}
	
	private void init(){
		setTitle(mTitleRes);
		initMenuFragment();
		initSlidingMenu();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		MobclickAgent.onPause(this);
	}

	private void initMenuFragment() {
		// The behind view must be set before the menu_frame container can be looked up or filled.
		setBehindContentView(R.layout.base_menu_frame_layout);

		// A recreated activity keeps the MenuFragment restored with its state.
		if (mFragmentManager.findFragmentById(R.id.menu_frame) != null)
			return;
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		fragmentTransaction.add(R.id.menu_frame, new MenuFragment());
		fragmentTransaction.commit();
	}

	private void initSlidingMenu() {
		mSlidingMenu = getSlidingMenu();
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.setTouchModeAbove(1);
		mSlidingMenu.setBehindScrollScale(0.0f);
	}

	protected void initTitleFragment() {
		// Leaves titleFragment null if no fragment sits in that container.
		titleFragment = (TitleFragment) mFragmentManager
				.findFragmentById(R.id.fl_raiders_home_title_fragment);
	}

	@Override
	public void onFragmentChanged(FragmentAction aFragmentAction,
			ActionData actionData) {
		// Any other action, such as the TITLE action sent by BaseFragment.onResume, reaches the
		// default branch and is ignored unless a subclass overrides this method.
		switch (aFragmentAction) {
		case POP_BACK_STACK:
			doPopBackStack();
			break;
		case MENU:
			toggle();
			break;
		case SLIDING_MODE_LEFT:
			mSlidingMenu.setMode(0);
			mSlidingMenu.setTouchModeAbove(1);
			break;
		case SLIDING_MODE_NONE:
			mSlidingMenu.setTouchModeAbove(2);
			break;
		case SLIDING_MODE_RIGHT:
			mSlidingMenu.setMode(1);
			mSlidingMenu.setTouchModeAbove(1);
			break;
		default:
			break;
		}
	}

	protected abstract void initContentFragment();

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;

		// Back is always consumed here, so the default back handling never runs. An open menu is
		// closed first, and only a closed menu leads to popping the back stack.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (mSlidingMenu.isMenuShowing()) {
				showContent();
			} else {
				doPopBackStack();
			}

			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}


	private void doPopBackStack() {

		// With exactly one entry the activity finishes rather than popping its last fragment. For
		// example, 3 entries pop down to 2, while 1 entry ends the activity.
		if (mFragmentManager.getBackStackEntryCount() == 1) {
			finish();
		} else {
			mFragmentManager.popBackStack();
		}

	}
}
