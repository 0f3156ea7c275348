/*
 * Shows a loading dialog with one randomly picked tip from a string array resource. Touching
 * outside does not cancel it, and it ignores clicks. startLoad can be called again to show another
 * tip, but only after initData has loaded the array.
 */
package com.rallara.game.raiders.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralin.lsq.R;
import com.cymevel.kit.apk.AppUtil;

/**
 * 加载弹框
 */
public class LoadDialogFragment extends BaseDialogFragment {
	
	/** 加载信息数组 **/
	private String[] loadingTips=null;
	
	/** 加载信息textview **/
	private TextView loadingTextView;
	
	public static LoadDialogFragment newInstance() {
		return new LoadDialogFragment();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.fl_media_base_loading_dialog_layout, null, false);
	}
	@Override
	protected void initUI() {
		loadingTextView=(TextView) view.findViewById(R.id.fl_media_base_loading_text);
	}
	@Override
	protected void initData() {
		getDialog().setCanceledOnTouchOutside(false);
		loadingTips=mActivity.getResources().getStringArray(R.array.fl_media_loading_jokes);
		startLoad();
	}
	public void startLoad() {
		// The bounds passed are the first and last index of the tip array, and the result indexes
		// straight into it.
		int index=AppUtil.getRandomNum(0, loadingTips.length-1);
		loadingTextView.setText(loadingTips[index]);
	}
	@Override
	public void onClick(View v) {
	}
}
