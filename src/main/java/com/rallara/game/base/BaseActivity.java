/*
 * Base for fragment-hosting screens: onCreate lets the subclass set its layout, then reads the
 * fragment type and data passed in the launching intent. Fragments report back through
 * onFragmentChanged, which either pops the back stack or retitles the title fragment, and the back
 * key takes the same pop path. Starting and finishing an activity plays slide animations, and
 * resume and pause are reported to the Umeng analytics agent.
 */
package com.rallara.game.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.rallara.game.raiders.base.TitleFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.draralin.lsq.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends FragmentActivity implements BaseFragment.onFragmentChangedListener{

	protected FragmentManager mFragmentManager;

	protected TitleFragment titleFragment;

	protected FragmentAction fragmentAction;

	protected ActionData data;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before mFragmentManager is assigned, so the subclass's content setup must not use
		// that field.
		initContentView();
		mFragmentManager = getSupportFragmentManager();
		fragmentAction = (FragmentAction) getIntent().getSerializableExtra("fl_faiders_second_fragment_type");
		data = (ActionData) getIntent().getSerializableExtra(
				"raiders_fragment_data");
	}
	
	/**
	 * init Content view
	 */
	protected abstract void initContentView();
	
	/**
	 * init title fragment
	 */
	protected void initTitleFragment() {
		titleFragment = (TitleFragment) mFragmentManager
				.findFragmentById(R.id.fl_raiders_home_title_fragment);
	}

	/**
	 * init content fragment
	 */
	protected abstract void initContentFragment();

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// titleFragment is dereferenced here, so initTitleFragment or a subclass must have set it
		// before the first resume.
		titleFragment.setBackButton();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onFragmentChanged(FragmentAction aFragmentAction, ActionData data) {
		switch (aFragmentAction) {
		case POP_BACK_STACK:
			doPopBackStack();
			break;
		case TITLE:
			titleFragment.setTitleImageVisible(false);
			// data must be non-null for a TITLE action.
			titleFragment.setTitleText(data.title);
			break;
		default:
			break;
		}
	}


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
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			doPopBackStack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	private void doPopBackStack() {
		// With one or no entries the activity closes instead of popping, so the last fragment is
		// never removed from a live screen; with 3 entries one pop leaves 2.
		if (mFragmentManager.getBackStackEntryCount() < 2) {
			finish();
		} else {
			mFragmentManager.popBackStack();
		}
	}
}
