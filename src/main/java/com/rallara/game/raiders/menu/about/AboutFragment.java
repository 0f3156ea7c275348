/*
 * Shows a static about screen whose only interactive element is a button that opens the mobile
 * site in an in-app web view through IntentUtil. The remaining BaseFragment hooks stay empty
 * because the screen loads no data and sends no requests.
 */
package com.rallara.game.raiders.menu.about;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.utils.IntentUtil;
import com.draralin.lsq.R;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.ResponseData;

public class AboutFragment extends BaseFragment {
	private static final String MOBILE_SITE = "http://m.gamesite.example";
	private Button siteButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.menu_about_fragment_layout, container, false);
	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void initUI() {
		// getView() only returns the inflated layout after onCreateView has returned it, so this
		// lookup relies on initUI running after that point. The fragment itself is the click
		// listener.
		siteButton = (Button)getView().findViewById(R.id.game_about_btn);
		siteButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onResult(ResponseData aData) {
	}

	@Override
	protected void reloadData() {

	}

	@Override
	protected void parserMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// The click does not check which view was tapped, since siteButton is the only view this
		// class registers.
		IntentUtil.forwardWebView(mActivity, MOBILE_SITE);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void process(TaskStatus taskStatus) {

	}
}
