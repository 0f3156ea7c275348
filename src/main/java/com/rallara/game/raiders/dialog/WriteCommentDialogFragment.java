/*
 * Shows a full-width comment input anchored to the bottom of the screen, with the soft keyboard
 * shown on open. A positive click only notifies the listener and leaves the dialog open, so the
 * caller reads getContent and dismisses when it chooses. A negative click notifies the listener
 * and then dismisses.
 */
package com.rallara.game.raiders.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.draralin.lsq.R;
import com.cymevel.kit.apk.AppUtil;

/**
 * 写评论弹框
 */
public class WriteCommentDialogFragment extends BaseDialogFragment {


	

	/**
	 * These are ImageViews, not the base class's Button fields, and they shadow them under the
	 * same names. Their ids match the buttons in TipsDialogFragment.
	 */
	private EditText writeEditText;
	private ImageView negativeBtn;
	private ImageView positiveBtn;
	

	public static WriteCommentDialogFragment newInstance(com.rallara.game.base.BaseDialogFragment.OnDialogClickListener dialogClickListener) {
		WriteCommentDialogFragment writeCommentFragment=new WriteCommentDialogFragment();
		writeCommentFragment.dialogClickListener=dialogClickListener;
		return writeCommentFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fl_media_pk_write_layout, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// super has already applied the width minus 60dp and run initUI and initData. Everything
		// below overrides that: the view and window become full width and move to the bottom.
		super.onActivityCreated(savedInstanceState);
		FrameLayout.LayoutParams param=(FrameLayout.LayoutParams) view.getLayoutParams();
		param.width=AppUtil.getWidth(mActivity);
		view.setLayoutParams(param);
		WindowManager.LayoutParams params=getDialog().getWindow().getAttributes();
		params.width=AppUtil.getWidth(mActivity);
		params.gravity=Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().getAttributes().windowAnimations=R.style.fl_media_write_dialog_animation;
		// This runs after initData turned outside-touch cancelling off, so the value that takes
		// effect is true.
		getDialog().setCanceledOnTouchOutside(true);
		// Asks for the soft keyboard to show when the dialog window appears, ready for typing.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	@Override
	protected void initUI() {
		negativeBtn=(ImageView) view.findViewById(R.id.fl_raiders_dialog_negative_btn);
		negativeBtn.setOnClickListener(this);
		positiveBtn=(ImageView) view.findViewById(R.id.fl_raiders_dialog_positive_btn);
		positiveBtn.setOnClickListener(this);
		writeEditText=(EditText) view.findViewById(R.id.fl_media_write_edit);
	}

	@Override
	protected void initData() {
		// This value is overwritten by the later setCanceledOnTouchOutside(true) in
		// onActivityCreated.
		getDialog().setCanceledOnTouchOutside(false);
	}
	public String getContent() {
		// Returns the raw text as typed, untrimmed, and possibly empty.
		return writeEditText.getText().toString();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.fl_raiders_dialog_positive_btn:{
			// The dialog is not dismissed here, so the listener can read getContent and close it
			// when it is done.
			dialogClickListener.doPositiveClick();
			break;
		}
		case R.id.fl_raiders_dialog_negative_btn:{
			dialogClickListener.doNegativeClick();
			this.dismiss();
			break;
		}
		}
	}
	
}
