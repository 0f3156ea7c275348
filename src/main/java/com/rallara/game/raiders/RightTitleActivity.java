/*
 * Hosts a second-level screen whose title bar has a right-hand button, with a title fragment and a
 * content fragment built from the inherited fragmentAction and data fields. Events from its
 * fragments arrive through onFragmentChanged, which can swap in a new content fragment, run the
 * title action, or end the screen. When the review-reply screen finishes, or Back is pressed on
 * it, setFragmentResult returns the answer count to the caller through getIntentData.
 */
package com.rallara.game.raiders;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.rallara.game.utils.ButtonUtils;

import com.rallara.game.base.BaseActivity;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.ActionUtils;
import com.rallara.game.utils.FragmentAction;
import com.draralin.lsq.R;

/**
 * 页面跳转的第二级Activity,Fragment处于第二级，标题栏右边有按钮功能.
 */
public class RightTitleActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initTitleFragment();
		initContentFragment();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.base_activity_layout);
	}

	@Override
	protected void initContentFragment() {
		replaceFragment(fragmentAction, data);
	}

	/**
	 * 加载需要显示的Fragment界面，实例化{@link #getFragmentData(FragmentAction, ActionData)}<br/>
	 * 并添加回退操作栈<br/>
	 * @param fragmentAction 需要加载的界面类型
	 * @param data ActionData
	 */
	private void replaceFragment(FragmentAction fragmentAction, ActionData data) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_raiders_home_content_framelayout, getFragmentData(fragmentAction, data));
        // Putting each replacement on the back stack lets the Back key undo it and return to the
        // previous fragment.
        fragmentTransaction.addToBackStack(null);  //添加回退操作栈
        fragmentTransaction.commit();
	}
	
	/**
	 * 根据不同的状态值创建需要加载的界面
	 * @param fragmentAction 需要加载的界面类型
	 * @param data ActionData
	 * @return 创建的Fragment
	 */
	private Fragment getFragmentData(FragmentAction fragmentAction, ActionData data) {
		Fragment fragment = null;
		
		switch (fragmentAction) {
			default:
				break;
		}
		return fragment;
	}
    
    @Override
	public void onFragmentChanged(FragmentAction aFragmentAction, ActionData data) {
    	super.onFragmentChanged(aFragmentAction, data);
    	
		switch (aFragmentAction) {
		case TITLE_RIGHT_ACTION:
			// Taps that come in a fast burst are dropped, so one burst runs the title action at
			// most once.
			if (!ButtonUtils.isFastDoubleClick()) {
				doTitleAction();
			}
			break;
		
		case CHANGE_PASSWORD:
			replaceFragment(FragmentAction.CHANGE_PASSWORD, data);
			break;
			
		case RAIDERS_REVIEW_REPLY:
			// This increments the count on the passed data, while getIntentData reads the
			// activity's own data field, so the result holds the new count only when both are the
			// same object.
			data.answerTimes+=1;
			setFragmentResult();
			// The result has to be set before finish, or the caller would not receive it.
			finish();
			break;

		default:
			break;
		}
	}

    /**
     * 监听标题栏右边按钮
     */
	private void doTitleAction() {
		switch (fragmentAction) {
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Setting the result before the superclass handles Back lets the caller get the answer
    	// count even when the user leaves with Back.
    	if (KeyEvent.KEYCODE_BACK == keyCode) {
    		setFragmentResult();
		}
    	
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * 根据不同的值设置返回的Fragment
     */
	private void setFragmentResult() {
		switch (fragmentAction) {
		case RAIDERS_REVIEW_REPLY:
			// The request-code constant doubles as the result code here.
			setResult(ActionUtils.REQUEST_CODE_RAIDERS_REVIEW_REPLY, getIntentData());
			break;

		default:
			break;
		}
	}

    /**
     * 设置返回时携带的数据（可根据需求定制）
     * @return 返回值 Intent
     */
	private Intent getIntentData() {
		Intent intent = new Intent();
		// The caller reads the answer count under this extra key.
		intent.putExtra("raiders_fragment_intent_data", data.answerTimes);
		
		return intent;
	}
}
