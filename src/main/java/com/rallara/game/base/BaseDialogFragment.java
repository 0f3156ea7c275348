/*
 * Two-button confirmation dialog: newInstace packs the title, message and button labels into the
 * fragment arguments and keeps the listener in a field. onCreateDialog builds the dialog in a
 * custom style, and initView reads the arguments back to fill the layout. A button is made visible
 * only when its label is non-empty, and each one dismisses the dialog before telling the listener.
 */
package com.rallara.game.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draralin.lsq.R;

public class BaseDialogFragment extends DialogFragment {
	
	private TextView titleTextView;
	
	private TextView messageTextView;
	
	private Button positiveBtn;
	
	private Button negativeBtn;
	
	private OnDialogClickListener dialogClickListener;

	
	public static BaseDialogFragment newInstace(String title, String message, String positive, String negative, OnDialogClickListener listener) {
		BaseDialogFragment dialogFragment = new BaseDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("message", message);
		// The key "postive" must match the one read back in initView.
		bundle.putString("postive", positive);
		bundle.putString("negative", negative);
		dialogFragment.setArguments(bundle);
		dialogFragment.dialogClickListener = listener;
		return dialogFragment;
	}
	

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.fl_raiders_style_dialog);
		DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
		// Width is the screen width less 70 pixels, so a 1080-pixel screen gives 1010; height
		// follows the content.
		dialog.setContentView(initView(), new ViewGroup.LayoutParams(dm.widthPixels - 70 , ViewGroup.LayoutParams.WRAP_CONTENT));
		return dialog;
	}
	
	private View initView() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.base_dialog_layout, null, false);
		titleTextView = (TextView) view.findViewById(R.id.fl_raiders_dialog_title);
		messageTextView= (TextView) view.findViewById(R.id.fl_raiders_dialog_body);
		positiveBtn= (Button) view.findViewById(R.id.fl_raiders_dialog_positive_btn);
		negativeBtn= (Button) view.findViewById(R.id.fl_raiders_dialog_negative_btn);
		
		titleTextView.setText(getArguments().getString("title"));
		// The message is parsed as HTML, so markup such as bold tags is rendered rather than shown
		// as text.
		messageTextView.setText(Html.fromHtml(getArguments().getString("message")));
		
		String postiveText = getArguments().getString("postive");
		// An empty or null label leaves the button's visibility as the layout sets it and attaches
		// no click handler.
		if (!TextUtils.isEmpty(postiveText)) {
			positiveBtn.setVisibility(View.VISIBLE);
			positiveBtn.setText(postiveText);
			positiveBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismissing first closes the dialog even when no listener was passed, which
					// newInstace allows.
					dismiss();
					if (dialogClickListener != null) {
						dialogClickListener.doPositiveClick();
					}
				}
			});
		}
		
		String nagativeText = getArguments().getString("negative");
		if (!TextUtils.isEmpty(nagativeText)) {
			negativeBtn.setVisibility(View.VISIBLE);
			negativeBtn.setText(getArguments().getString("negative"));
			negativeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					if (dialogClickListener != null) {
						dialogClickListener.doNegativeClick();
					}
				}
			});
		}
		return view;
	}
	
	
    public interface OnDialogClickListener {
		
    	abstract void doPositiveClick();
    	
    	abstract void doNegativeClick();
    }
}
