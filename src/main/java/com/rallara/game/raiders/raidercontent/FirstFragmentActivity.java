/*
 * Activity that shows a title fragment above one HomeFragment, which displays the page described
 * by the inherited data field. The title is set up on every resume from data.title. The content
 * fragment is added only on a fresh start. After a re-creation, the fragment manager restores the
 * existing HomeFragment instead of stacking a second one.
 */
package com.rallara.game.raiders.raidercontent;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rallara.game.base.BaseActivity;
import com.rallara.game.base.BaseFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.draralin.lsq.R;

public class FirstFragmentActivity extends BaseActivity implements BaseFragment.onFragmentChangedListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		// fragmentAction is passed on, but replaceFragment always puts in a HomeFragment built
		// from data.
		replaceFragment(fragmentAction, data);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		titleFragment.setBackButton();
		titleFragment.setTitleImageVisible(false);
		// data comes from the base activity, and its title becomes the visible page title.
		titleFragment.setTitleText(data.title);
	}
	
	private void replaceFragment(FragmentAction fragmentAction,ActionData data) {
		FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
		fragmentTransaction.replace(R.id.fl_raiders_home_content_framelayout, new HomeFragment(data));
		// Because of this back-stack entry, the first Back press undoes the replace before the
		// activity itself is left.
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
}
