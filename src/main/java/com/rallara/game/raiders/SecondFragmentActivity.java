package com.rallara.game.raiders;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.rallara.game.base.BaseActivity;
import com.rallara.game.base.BaseFragment;
import com.rallara.game.raiders.menu.usercenter.LoginFragment;
import com.rallara.game.raiders.menu.usercenter.RegisterFragment;
import com.rallara.game.raiders.menu.usercenter.ResetPwdFragment;
import com.rallara.game.raiders.menu.usercenter.SureUserFragment;
import com.rallara.game.raiders.raidercontent.DetailFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.draralin.lsq.R;

/**
 * 页面跳转的第二级Activity,Fragment处于第二级<br/>
 * 标题栏增加返回功能<br/>
 */
public class SecondFragmentActivity extends BaseActivity implements BaseFragment.onFragmentChangedListener  {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title fragment is set up before the content fragment, so the title bar is there when
		// onResume configures it.
		initTitleFragment();
		// A recreated activity shows the content fragment restored with its state.
		if (savedInstanceState == null)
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
	
	@Override
	protected void onResume() {
		super.onResume();
		// The back button is set again on every resume. titleFragment must already exist, which
		// initTitleFragment in onCreate provides.
		titleFragment.setBackButton();
	}
	
	@Override
	public void onFragmentChanged(FragmentAction aFragmentAction, ActionData data) {
    	super.onFragmentChanged(aFragmentAction, data);
	}

	/**
	 * 初始化需要加载的第一个Fragment界面，实例化{@link #getFragmentData(FragmentAction, ActionData)}<br/>
	 * 用于初始化，所以添加回退操作栈<br/>
	 * @param fragmentAction 需要加载的界面类型
	 * @param data ActionData
	 */
	private void replaceFragment(FragmentAction fragmentAction, ActionData data) {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fl_raiders_home_content_framelayout, getFragmentData(fragmentAction, data));
        // The first fragment is also on the back stack; Back (BaseActivity.doPopBackStack) closes
        // the activity while it is the only entry, so it is never popped.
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
		
		// Every fragment here is built from the same ActionData. A new FragmentAction needs its
		// own case here to get a fragment.
		switch (fragmentAction) {
		case REGISTER:
			fragment = RegisterFragment.newInstance(data);
			break;
		case LOGIN:
			fragment = LoginFragment.newInstance(data);
			break;
		case DATABASESECOND:
			fragment = DetailFragment.newInstance(data);
			break;
		case CHANGE_PASSWORD:
			fragment = ResetPwdFragment.newInstance(data);
			break;
		case USER_SURE:
			fragment = SureUserFragment.newInstance(data);
			break;
		default:
			break;
		}
		return fragment;
	}
}
