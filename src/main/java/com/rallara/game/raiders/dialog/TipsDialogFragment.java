/*
 * Shows a tip dialog with optional positive and negative buttons. newInstance keeps the click
 * listener on the instance and puts the payload in the arguments, where the base class reads it
 * into data. initData casts that payload to DialogData, shows the title, renders the message as
 * HTML and reveals each button only when its label is non-empty. Either button dismisses the
 * dialog first and then calls the matching listener method.
 */
package com.rallara.game.raiders.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draralin.lsq.R;

import java.io.Serializable;

/**
 * 提示框
 */
public class TipsDialogFragment extends BaseDialogFragment {


	/** 对话框中显示的数据 **/
	private DialogData dialogData;
	
	/**
	 * These private views shadow the base class fields of the same names. initUI assigns these,
	 * and the inherited ones stay unset.
	 */
	private TextView titleTextView;

	private TextView messageTextView;

	private Button positiveBtn;

	private Button negativeBtn;
	
	public static TipsDialogFragment newInstance(Serializable data,
			com.rallara.game.base.BaseDialogFragment.OnDialogClickListener dialogClickListener) {
		TipsDialogFragment fragment = new TipsDialogFragment();
		// Only the payload goes into the Bundle; the listener is set directly on the instance.
		fragment.dialogClickListener = dialogClickListener;

		Bundle bundle = new Bundle();
		// This key must match the one BaseDialogFragment.onCreate reads.
		bundle.putSerializable("raiders_fragment_data", data);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fl_media_base_dialog_layout,
				container, false);
	}

	@Override
	protected void initUI() {
		titleTextView=(TextView) view.findViewById(R.id.fl_raiders_dialog_title);
		messageTextView=(TextView) view.findViewById(R.id.fl_raiders_dialog_body);
		positiveBtn=(Button) view.findViewById(R.id.fl_raiders_dialog_positive_btn);
		positiveBtn.setOnClickListener(this);
		negativeBtn=(Button) view.findViewById(R.id.fl_raiders_dialog_negative_btn);
		negativeBtn.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Passing any Serializable other than DialogData to newInstance makes this cast throw
		// ClassCastException.
		dialogData=(DialogData) data;
		titleTextView.setText(dialogData.title);
		// The message is parsed as HTML, so it can carry markup such as line breaks or bold text.
		messageTextView.setText(Html.fromHtml(dialogData.message));
		// Empty labels leave a button's visibility as the layout set it. For example, a DialogData
		// with only postive filled shows just the positive button.
		if(!TextUtils.isEmpty(dialogData.postive)){
			positiveBtn.setVisibility(View.VISIBLE);
			positiveBtn.setText(dialogData.postive);
		}
		if(!TextUtils.isEmpty(dialogData.negative)){
			negativeBtn.setVisibility(View.VISIBLE);
			negativeBtn.setText(dialogData.negative);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_raiders_dialog_positive_btn: {
			// Dismissing first means the dialog is already closing by the time the listener runs.
			this.dismiss();
			dialogClickListener.doPositiveClick();
			break;
		}
		case R.id.fl_raiders_dialog_negative_btn: {
			this.dismiss();
			dialogClickListener.doNegativeClick();
			break;
		}
		}
	}

}
