/*
 * Draws a title bar whose left button switches between a menu mode and a back mode, with a forum
 * button and a right-hand action area beside it. Clicks on the left button and the right area go
 * to the host's fragment-changed listener as FragmentAction values. The forum button instead logs
 * an analytics event and opens the forum page itself. The title text and title image take turns
 * being visible. Every setter uses views that initUI looks up, so initUI must have run before any
 * of them is called.
 */
package com.rallara.game.raiders.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.rallara.game.utils.IntentUtil;
import com.draralin.lsq.R;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 标题片段
 */
public class TitleFragment extends BaseFragment {
	private ImageView titleImageView;
	
	private TextView rightTextView;

	private TextView titleText;

	private TextView titleRightButton;

	private Button titleButton;

	private Button forumButton;

	/**
	 * Starts in menu mode. setBackButton and setMenuButton flip it, and onClick reads it to choose
	 * between MENU and POP_BACK_STACK.
	 */
	private boolean buttonType = true;// true: Menu; false: Return

	private FrameLayout rightFrameLayout;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.base_title_fragment_layout, container,
				false);
	}

	@Override
	protected void initUI() {
		View view = getView();
		titleText = (TextView) view.findViewById(R.id.fl_raiders_base_title_text);
		// Fake bold makes the paint draw heavier strokes, so the title looks bold without a bold
		// typeface.
		titleText.getPaint().setFakeBoldText(true);
		titleButton = (Button) view.findViewById(R.id.fl_raiders_base_title_btn);
		titleButton.setOnClickListener(this);
		forumButton = (Button) view.findViewById(R.id.fl_raiders_base_title_forum_bt);
		forumButton.setOnClickListener(this);
		titleRightButton = (TextView) view
				.findViewById(R.id.fl_raiders_base_title_right_btn);
		titleRightButton.setOnClickListener(this);
		titleImageView=(ImageView) view.findViewById(R.id.fl_raiders_base_title_image);
		rightFrameLayout=(FrameLayout) view.findViewById(R.id.fl_media_title_right_layout);
		rightFrameLayout.setOnClickListener(this);
		rightTextView=(TextView) view.findViewById(R.id.fl_media_title_right);
	}

	/**
	 * Hides the image but leaves the text's visibility alone, so after setTitleImageVisible(true)
	 * the text stays gone until setTitleImageVisible(false) is called.
	 */
	public void setTitleText(String title) {
		titleImageView.setVisibility(View.GONE);
		titleText.setText(title);
	}
	public void setTitleImageVisible(boolean isVisible){
		if(isVisible){
			titleImageView.setVisibility(View.VISIBLE);
			titleText.setVisibility(View.GONE);
		}else{
			titleImageView.setVisibility(View.GONE);
			titleText.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Back mode also hides the forum button. setMenuButton only swaps the background and flag, so
	 * the forum button stays hidden after switching back.
	 */
	public void setBackButton() {
		titleButton
				.setBackgroundResource(R.drawable.fl_raiders_db_headlayout_back_bt);
		forumButton.setVisibility(View.GONE);
		buttonType = false;
	}

	public void setMenuButton() {
		titleButton
				.setBackgroundResource(R.drawable.a_new_raiders_base_title_menu_bg);
		buttonType = true;
	}
	public void showRightFrameLayout(){
		rightFrameLayout.setVisibility(View.VISIBLE);
	}
	public void setRightText(String num){
		// getString needs the fragment attached to an activity, so updates arriving while it is
		// detached are dropped.
		if(isAdded()){
			rightTextView.setText(getString(R.string.fl_meida_article_comment_count,num));
		}
	}
	public int getRightText(){
		// The count is the leading digits of the label: "12评论" gives 12, a label without digits 0.
		return AppUtil.getTextToInteger(rightTextView.getText().toString().replaceAll("\\D.*", ""));
	}
	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The same button sends MENU or POP_BACK_STACK depending on the mode last set.
		case R.id.fl_raiders_base_title_btn: {
			if (buttonType) {
				fragmentChangedListener.onFragmentChanged(FragmentAction.MENU,
						null);
			} else {
				fragmentChangedListener.onFragmentChanged(
						FragmentAction.POP_BACK_STACK, null);
			}
			break;
		}
		// The right text button and the right frame share one action, so a tap anywhere in that
		// area behaves the same.
		case R.id.fl_raiders_base_title_right_btn:
		case R.id.fl_media_title_right_layout:
		{
			fragmentChangedListener.onFragmentChanged(
					FragmentAction.TITLE_RIGHT_ACTION, null);
			break;
		}
		// Unlike the other buttons, this one never reaches the listener: it navigates directly to
		// THIRDPAGE with the fixed forum target.
		case R.id.fl_raiders_base_title_forum_bt: {
			TCAgent.onEvent(mActivity, "进入社区", "点击进入社区标签");
			IntentUtil.forwardToFirstActivity(getActivity(), FragmentAction.THIRDPAGE,
					getActionData());
			break;
		}
		}
	}
	
	/**
	 * Builds the forum page's destination, a fixed URL and title, fresh on every click.
	 */
	private ActionData getActionData() {
		ActionData data = new ActionData();
		data.url = "http://bbs.example";
		data.title = "社区论坛";
		return data;
	}
	@Override
	protected void loadData() {

	}

	@Override
	public void process(TaskStatus taskStatus) {

	}

	@Override
	protected void reloadData() {

	}

}
