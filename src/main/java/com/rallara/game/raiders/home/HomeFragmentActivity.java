/*
 * Hosts the home screen: on creation it sets the base layout, title and content fragment, starts
 * TCAgent statistics and a server notice check, and builds a gesture detector. Each touch goes
 * through the home fragment's detector and this activity's detector before normal dispatch.
 * Pressing back twice within two seconds saves downloads, reports pending user actions, deletes
 * log files and ends the process.
 */
package com.rallara.game.raiders.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.rallara.game.app.App;
import cn.rallara.game.generic.VersionUpdatePrompt;
import cn.rallara.game.statistics.DataEngine;

import com.rallara.game.base.BaseDialogFragment;
import com.rallara.game.base.BaseFragment;
import com.rallara.game.base.BaseFragmentActivity;
import com.rallara.game.raiders.menu.about.AboutFragment;
import com.rallara.game.receiver.NoticePrompt;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.draralin.lsq.R;
import com.cymevel.downplug.DownloadService;
import com.cymevel.kit.file.FileUtil;
import com.tendcloud.tenddata.TCAgent;

public class HomeFragmentActivity extends BaseFragmentActivity implements BaseDialogFragment.OnDialogClickListener,
		GestureDetector.OnGestureListener {

	/**
	 * Set from a restored fragment or when tab 0 is built; dispatchTouchEvent reads its
	 * gestureDetector, so it must be set before the first touch.
	 */
	private HomeTabFragment homeTabFragment;

	private GestureDetector gestureDetector;

	public HomeFragmentActivity() {
		super(R.string.app_name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.base_activity_layout, null);
		setContentView(view);
		initTitleFragment();
		initContentFragment();
		// 统计分析 td
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);

		gestureDetector = new GestureDetector(this, this);
		// 启动时，检查服务器返回的通知
		NoticePrompt.getInstance().requestCheckExist(this);

	}

	protected void initContentFragment() {
		VersionUpdatePrompt.getInstance(this).check();
		// A recreated activity keeps the home fragment restored with its state instead of adding another.
		homeTabFragment = (HomeTabFragment) mFragmentManager.findFragmentById(R.id.fl_raiders_home_content_framelayout);
		if (homeTabFragment == null)
			replaceFragment(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		titleFragment.setTitleText(getString(R.string.app_name));
	}

	/**
	 * @param currentTab
	 *            0 代表首页，3代表关于的tab
	 */

	private void replaceFragment(int currentTab) {
		// Adds rather than replaces the fragment, and records the transaction on the back stack
		// under the tab number.
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.fl_raiders_home_content_framelayout, getPositionFragment(currentTab));
		fragmentTransaction.addToBackStack(String.valueOf(currentTab));
		fragmentTransaction.commit();
	}

	/**
	 * Tab 0 builds the home fragment and also stores it in homeTabFragment, 3 builds the about
	 * page, and any other value returns null.
	 */
	private Fragment getPositionFragment(int tab) {
		BaseFragment fragment = null;
		switch (tab) {
		case 0:
			homeTabFragment = new HomeTabFragment();
			fragment = homeTabFragment;
			break;

		case 3:
			fragment = new AboutFragment();
			break;

		default:
			break;
		}

		return fragment;
	};

	@Override
	public void onFragmentChanged(FragmentAction aFragmentAction, ActionData actionData) {
		super.onFragmentChanged(aFragmentAction, actionData);

		switch (aFragmentAction) {
		// 展示内容页
		case SHOW_CONTENT:
			mSlidingMenu.showContent();
			break;
		default:
			break;
		}
	}

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * show it.
	 */
	long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a first press at time t stores t; a second press at t+1500 ms exits, while
			// one at t+2500 ms shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出" + getString(R.string.app_name), Toast.LENGTH_SHORT)
						.show();
				exitTime = System.currentTimeMillis();
			} else {
				// Running downloads are paused and stored, and unreported actions are sent,
				// before the program ends.
				DownloadService downloadService = App.getContext().getDownloadService();
				if (downloadService != null) {
					downloadService.doQuitSaveTask();
				}
				DataEngine.getInstance(this).doQuitUserAction();
				// The process ends before onDestroy, so the log files are deleted here too.
				FileUtil.delFiles(FileUtil.LOG_FILE_PATH);
				finish();
				System.exit(0);
			}
			// Back key-down is consumed in both branches, so the default back handling never runs.
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * The dialog's confirm button closes the activity; its cancel button does nothing.
	 */
	@Override
	public void doPositiveClick() {
		finish();
	}

	@Override
	public void doNegativeClick() {}

	@Override
	protected void onDestroy() {

		FileUtil.delFiles(FileUtil.LOG_FILE_PATH);
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Both detectors only observe the event; super still dispatches it to the views as usual.
		if (homeTabFragment.gestureDetector != null) {
			homeTabFragment.gestureDetector.onTouchEvent(ev);
		}

		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// All listener callbacks below return false or do nothing, so this detector tracks
		// gestures without acting on them.
		return gestureDetector.onTouchEvent(event);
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
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		return false;
	}

}
