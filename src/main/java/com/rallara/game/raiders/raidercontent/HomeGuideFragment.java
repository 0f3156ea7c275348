/*
 * Start screen with three buttons. Each button opens the first-page activity with a title from the
 * home_page_name array, a fixed URL, and an isResource flag. Button one sends FIRSTPAGE, and
 * buttons two and three send THIRDPAGE. Only button three marks its page as a resource, so
 * HomeFragment opens that page's links externally, and it also logs an analytics event through
 * TCAgent.
 */
package com.rallara.game.raiders.raidercontent;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.ActionUtils;
import com.rallara.game.utils.FragmentAction;
import com.rallara.game.utils.IntentUtil;
import com.draralin.lsq.R;
import com.tendcloud.tenddata.TCAgent;

/**
 * 首页引导 。
 */
public class HomeGuideFragment extends Fragment implements View.OnClickListener{
    //3个按钮
	private Button homeButton1;
	/**
	 * The three buttons are found in initUI() and all share this fragment's onClick().
	 */
	private Button homeButton2;
	private Button homeButton3;
	//跳转界面传递的数据源
	private ActionData actionData;
	//跳转页面传递的三个地址
	private String[] homeUrls;
	//跳转页面传递的三个标题
	private String[] titles;
	
	/**
	 * Holds the host activity as a Context. It is set in onActivityCreated and used only for the
	 * analytics event.
	 */
	private Context mActivity;
	
	public static HomeGuideFragment newInstance(ActionData data) {
		HomeGuideFragment fragment = new HomeGuideFragment();
		// Supply input as an argument.
		Bundle bundle = new Bundle();
		// Stored under the same argument key that BaseURLFragment reads.
		bundle.putSerializable("raiders_fragment_data", data);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_guide_page, null, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Retaining the instance keeps the filled arrays and actionData through a configuration
		// change. The buttons are found again on each new view.
		setRetainInstance(true);
		mActivity = getActivity();
		init();
	}
    protected void init() {
		initUI();
		initData();
	}
	private void initUI() {
		View view = getView();
		homeButton1 = (Button) view.findViewById(R.id.fl_raider_home_guide_button1);
		homeButton2 = (Button) view.findViewById(R.id.fl_raider_home_guide_button2);
		homeButton3 = (Button) view.findViewById(R.id.fl_raider_home_guide_button3);
		homeButton1.setOnClickListener(this);
		homeButton2.setOnClickListener(this);
		homeButton3.setOnClickListener(this);
	}
	private void initData() {
		// One ActionData object is reused and overwritten on every click. Its fields always
		// reflect the last button pressed.
		actionData = new ActionData();
		// The string array must have at least three entries. onClick reads indexes 0, 1 and 2.
		titles = getResources().getStringArray(R.array.home_page_name);
		// The URLs line up by index with titles. The third one is the only page sent with
		// isResource set to true.
		homeUrls = new String[]{"http://m.guide-site.example/gl/gl.php?c=1091&ta=攻略心得",
				"http://m.guide-site.example/gl/gl.php?c=1091&ta=新闻资讯",
				"http://m.game-portal.example/android/cate/reclist/18641"};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_raider_home_guide_button1:
			actionData.title = titles[0];
			actionData.url = homeUrls[0];
			actionData.isResource = false;
			// firstpageType records which button was pressed, from the matching ActionUtils
			// constant.
			actionData.firstpageType = ActionUtils.HOME_GUIDE_BUTTON1;
			// Only button one sends FIRSTPAGE. Buttons two and three send THIRDPAGE.
			IntentUtil.forwardToFirstActivity(HomeGuideFragment.this.getActivity(),FragmentAction.FIRSTPAGE,actionData);
			break;
		case R.id.fl_raider_home_guide_button2:
			actionData.title = titles[1];
			actionData.url = homeUrls[1];
			actionData.isResource = false;
			actionData.firstpageType = ActionUtils.HOME_GUIDE_BUTTON2;
			IntentUtil.forwardToFirstActivity(HomeGuideFragment.this.getActivity(),FragmentAction.THIRDPAGE,actionData);
			break;
		case R.id.fl_raider_home_guide_button3:
			actionData.title = titles[2];
			actionData.url = homeUrls[2];
			// With isResource true, HomeFragment shows this page on white and opens its links in
			// an external app.
			actionData.isResource = true;
			actionData.firstpageType = ActionUtils.HOME_GUIDE_BUTTON3;
			// The analytics event is sent before the next activity starts and uses the Context
			// saved in onActivityCreated.
			TCAgent.onEvent(mActivity,"更多推荐","点击更多推荐标签");
			IntentUtil.forwardToFirstActivity(HomeGuideFragment.this.getActivity(),FragmentAction.THIRDPAGE,actionData);
			break;
		default:
			break;
		}
		
	}
}
