/*
 * Serves as the shared base for the raiders dialogs. In onCreate it reads an optional serializable
 * payload from the arguments and applies a frameless dialog style. The hosting activity must
 * implement the fragment-changed listener, or attaching fails. Once the activity exists, the root
 * view is sized to the screen width less 60dp, and then initUI and initData run in that order, so
 * subclasses can count on view and mActivity being set inside those hooks.
 */
package com.rallara.game.raiders.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rallara.game.base.BaseFragment;
import com.draralin.lsq.R;
import com.cymevel.kit.apk.AppUtil;

/**
 * 对话框基础类
 */
public abstract class BaseDialogFragment extends DialogFragment implements
		View.OnClickListener {
	protected FragmentActivity mActivity;

	/** 对话框中显示的数据 **/
	protected Object data;

	protected View view;

	protected TextView titleTextView;

	protected TextView messageTextView;

	protected Button positiveBtn;

	protected Button negativeBtn;
	
	
	protected com.rallara.game.base.BaseDialogFragment.OnDialogClickListener dialogClickListener;
	
	protected BaseFragment.onFragmentChangedListener fragmentChangedListener;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			// The key matches the one TipsDialogFragment.newInstance writes. Without arguments,
			// data stays null.
			data = args.getSerializable("raiders_fragment_data");
		}
		// setStyle must run before the dialog is created, which is why it sits in onCreate.
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.fl_raiders_style_dialog);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast is rethrown with a message that names the activity, so a host missing the
			// listener fails at attach time.
			fragmentChangedListener = (BaseFragment.onFragmentChangedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement onFragmentChangedListener");
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		// A retained dialog comes here again with each new activity.
		mActivity = getActivity();
		view = getView();
		// The cast expects a FrameLayout parent. For a 1080px screen at density 3, the width
		// becomes 1080 − 180 = 900px.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view
				.getLayoutParams();
		params.width = AppUtil.getWidth(mActivity)
				- AppUtil.dip2px(mActivity, 60.0f);
		view.setLayoutParams(params);
		// initUI comes first because initData fills in the views it looks up.
		initUI();
		initData();
	}

	protected abstract void initUI();

	protected abstract void initData();



}
