/*
 * Drives the side menu screen: it shows the login state with avatar and nickname, opens login,
 * profile editing or content, confirms logout, and shows a download card for one hard-coded app
 * resource. Login state flows from UserData and a cached Member through changeUserStatus. Network
 * answers land in onResult, which posts handler messages that parserMessage turns into UI updates.
 * Download progress arrives in process, which refreshes the shared wanshaResource and posts an
 * update for the GameCardView. initUI must run before initData and the handler messages, because
 * gameCardView and the views are created there.
 */
package com.rallara.game.raiders.menu;

import android.base.core.forum.UserInfo;
import android.base.core.forum.UserInfoRequest;
import android.base.core.forum.UserInfoResponse;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallara.game.app.App;
import cn.rallara.game.utils.HandlerTypeUtils;
import cn.rallara.game.utils.down.DownUtil;

import com.rallara.game.base.BaseDialogFragment;
import com.rallara.game.base.BaseFragment;
import com.rallara.game.download.DownControl;
import com.rallara.game.download.GameCardView;
import com.rallara.game.raiders.SecondFragmentActivity;
import com.rallara.game.raiders.dialog.DialogData;
import com.rallara.game.raiders.dialog.TipsDialogFragment;
import com.rallara.game.raiders.promt.AccountPrompt;
import com.rallara.game.raiders.promt.MemberPrompt;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.DisplayOptions;
import com.rallara.game.utils.FragmentAction;
import com.rallara.game.utils.IntentUtil;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;
import com.rallara.protocal.parse.ucenter.profile.MemberShowResponse;
import com.draralin.lsq.R;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;

import java.io.UnsupportedEncodingException;

public class MenuFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		View.OnClickListener, BaseDialogFragment.OnDialogClickListener {

	private GameCardView gameCardView;
	private ImageView headImagerView;
	private ImageView onLoginImageView;
	private TextView usernameTextView;
	private TextView logoutTextView;
	private TextView homecontentView;
	private ImageView logoutLine;
	// 用户数据
	private Member member;
	/**
	 * Forum user data, set only when a UserInfoResponse reaches onResult.
	 */
	private UserInfo userInfo;
	// 是否登录成功,默认为false
	private boolean hasLogined = false;
	// 玩啥的对象数据
	private DetailResource wanshaResource;
	/**
	 * Saved to the instance-state Bundle under the key "position" and restored from it, defaulting
	 * to 0 when there is no saved state.
	 */
	private int position = 0;
	private ImageView wanshaIcon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.menu_menu_fragment_layout, container , false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			position = savedInstanceState.getInt("position", 0);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setDownloadService is called again in initUI, initData, onResume and on each download
		// update, each time right before code that uses mDownloadService.
		setDownloadService();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
	}

	@Override
	protected void initUI() {
		View aView = getView();
		usernameTextView = (TextView) aView
				.findViewById(R.id.fl_media_menu_user_name);
		usernameTextView.setOnClickListener(this);
		logoutTextView = (TextView) aView.findViewById(R.id.fl_raider_logout_bt);
		logoutTextView.setOnClickListener(this);
		homecontentView = (TextView) aView
				.findViewById(R.id.fl_raider_home_content_bt);
		homecontentView.setOnClickListener(this);
		logoutLine =  (ImageView) aView.findViewById(R.id.fl_raider_menu_devide_line3);
		headImagerView = (ImageView) aView
				.findViewById(R.id.fl_raider_userhead_view);
		headImagerView.setOnClickListener(this);
		onLoginImageView = (ImageView) aView
				.findViewById(R.id.fl_media_menu_no_login);
		wanshaIcon =   (ImageView) aView.findViewById(R.id.logo);
		
		setDownloadService();
		// setDownloadService runs just above so the card is built with the current
		// mDownloadService; initData fills in its data later.
		gameCardView = new GameCardView(mActivity, mDownloadService, aView);
	}

	@Override
	protected void initData() {
		// wanshaResource must be built before the card reads it, and gameCardView must already
		// exist from initUI.
		setDetailResource();
		setDownloadService();
		gameCardView.setGameCardData(wanshaResource);
		setDefaultDrawable(R.drawable.fl_media_menu_head_image);
	}

	private void setDetailResource() {
		// A fresh record is built each time; with no download service, taskInfo stays null and
		// status keeps its default 0.
		wanshaResource = new DetailResource();
		Resource aResource = getWanShaResource();
		wanshaResource.resource = aResource;
		// 下载状态
		if (mDownloadService != null) {
			// itemId is the key for both this lookup and the match in process, so changing it here
			// would stop progress updates reaching the card.
			wanshaResource.taskInfo = mDownloadService.getTaskInfo(aResource.itemId);
			wanshaResource.status = DownControl.getResourceStatus(mActivity,
					wanshaResource.taskInfo, wanshaResource.resource);
		}

	}

	private Resource getWanShaResource() {
		// Fixed values, not fetched: columnId and itemId carry the same value, and size is a
		// display string rather than a byte count.
		Resource aResource = new Resource();
		aResource.columnId = "346520";
		aResource.downloadUrl = "http://downloads.example/Upload/201312/720946/asenkp/gl120_v2.0.0.apk";
		aResource.itemId = "346520";
		aResource.name = "玩啥";
		aResource.packageName = "com.funlife.media";
		aResource.size = "4.2M";
		return aResource;
	}

	@Override
	public void onResume() {
		super.onResume();
		setDownloadService();
		changeUserStatus();
	}

	// 读取登录用户的状态
	private void changeUserStatus() {
		// Three outcomes: logged in with a cached member shows the profile at once; logged in
		// without one requests it, and the answer reaches loadData through onResult and the
		// LOAD_DATA message; not logged in shows the placeholder.
		if (UserData.isLogged(mActivity)) {
			if (member == null) {
				// 请求用户信息
				MemberPrompt.requestMemberShow(mActivity, this,
						UserData.getUuid(mActivity));
			} else {
				hasLogined = true;
				loadData();
			}
		} else {
			hasLogined = false;
			setNoLoginLayout();
		}
	}

	// 当未登录的时候需要现在登录占位图
	private void setNoLoginLayout() {
		onLoginImageView.setVisibility(View.VISIBLE);
		usernameTextView.setVisibility(View.GONE);
		logoutTextView.setVisibility(View.GONE);
		logoutLine.setVisibility(View.GONE);
		//设置默认头像
		options = DisplayOptions
				.getRoundedDisplayOptions(
						R.drawable.fl_media_menu_head_image,
						AppUtil.dip2px(mActivity, 34.0F));

		// The corner radius in these options is 34 dp converted to pixels with dip2px, whereas
		// loadData passes 50 unconverted.
		imageLoader.displayImage("", headImagerView, options);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onResult(ResponseData aData) {
		// member must be cleared both here and in App.member before changeUserStatus runs;
		// otherwise, if UserData still reports a login, the old member would be drawn again.
		if (aData instanceof AccountResponse) {// 登出结果
			AccountResponse response = (AccountResponse) aData;
			// 删除本地个人信息
			response.savePropertiesInfo();
			member = null;
			App.member = null;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOGOUT);
		} else if (aData instanceof MemberShowResponse) {
			MemberShowResponse response = (MemberShowResponse) aData;
			member = response.member;
			App.member = member;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA);
		} else if (aData instanceof UserInfoResponse) {// 论坛用户信息结果
			UserInfoResponse response = (UserInfoResponse) aData;
			userInfo = response.userInfo;
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_USER_DATA);
		}
	}

	@Override
	protected void parserMessage(Message msg) {
		super.parserMessage(msg);
		switch (msg.what) {
		case HandlerTypeUtils.HANDLER_TYPE_LOGOUT:// 登出
			changeUserStatus();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA:// 用户信息
			loadData();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_LOAD_USER_DATA:// 论坛用户信息
			loadUserData();
			break;
		case HandlerTypeUtils.HANDLER_TYPE_UPDATE:// 下载状态变化
			setDownloadService();
			// wanshaResource was already refreshed in process, so this step only redraws the card
			// from it.
			gameCardView.setGameCardData(wanshaResource);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_raider_userhead_view:
		case R.id.fl_media_menu_user_name:
			// Head image and name share one action: profile editing when logged in and the login
			// screen otherwise, each titled by a string resource passed through ActionData.
			if (hasLogined) {
				doOnClickAction(FragmentAction.USER_SURE,
						R.string.raiders_title_edit_info);
			} else {
				doOnClickAction(FragmentAction.LOGIN,
						R.string.dialog_btn_text_logout);
			}
			break;
		case R.id.fl_raider_home_content_bt:
			fragmentChangedListener.onFragmentChanged(
					FragmentAction.SHOW_CONTENT, null);
			break;
		case R.id.fl_raider_logout_bt:
			// Logout is requested only after the user confirms: the positive button calls
			// doPositiveClick, and its result comes back to onResult as an AccountResponse.
			TipsDialogFragment dialog = TipsDialogFragment.newInstance(
					getDialogData(), this);
			dialog.show(getFragmentManager(), "logout");
			break;

		default:
			break;
		}
	}

	// 弹发是否退出登录选择框
	private DialogData getDialogData() {
		DialogData data = new DialogData();
		data.title = "温馨提示";
		data.message = "您确认退出登录吗？";
		data.postive = "确定";
		data.negative = "取消";
		return data;
	}

	private void doOnClickAction(FragmentAction action, int resId) {
		// The title travels to SecondFragmentActivity inside ActionData, together with the action
		// that selects which screen opens.
		ActionData data = new ActionData();
		data.title = getString(resId);
		IntentUtil.gotoActivity(mActivity, SecondFragmentActivity.class,
				action, data);
	}

	@Override
	protected void loadData() {
		// Precondition: member must be non-null, because userface and nickname are read without a
		// check; setting hasLogined here also covers the path that arrives through LOAD_DATA.
		hasLogined = true;
		onLoginImageView.setVisibility(View.GONE);
		usernameTextView.setVisibility(View.VISIBLE);
		logoutLine.setVisibility(View.VISIBLE);
		logoutTextView.setVisibility(View.VISIBLE);
		options = DisplayOptions.getRoundedDisplayOptions(
				R.drawable.fl_media_menu_head_image, 50);
		imageLoader.displayImage(member.userface, headImagerView, options);
		usernameTextView.setText(member.nickname);
	}

	protected void loadUserData() {
	}

	@Override
	protected void reloadData() {

	}

	/**
	 * 网络数据接口
	 */
	private void requestUserInfo(Context context, NetDataCallBack callBack,
			String uuid) {
		// Sets up a one-off request: the engine gets the callback, the request carries the uuid
		// and the forum URL, and the response object receives the parsed data for onResult.
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);
		DataCollection mDataCollection = new DataCollection(context);
		UserInfoRequest mRequest = new UserInfoRequest(mDataCollection);
		mRequest.uuid = uuid;
		mRequest.setmUrl(UrlDef.getForumUrl());
		mDataEngine.setmRequest(mRequest);
		UserInfoResponse mResponse = new UserInfoResponse(mDataCollection);
		mDataEngine.setmResponse(mResponse);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			// An encoding failure is only printed, not rethrown, so the caller gets no exception.
			e.printStackTrace();
		}

	}

	@Override
	public void doPositiveClick() {
		AccountPrompt.requestAccountLogout(mActivity, this);

	}

	@Override
	public void doNegativeClick() {
	}

	// 下载任务状态变化时,更新下载状态
	@Override
	public void process(TaskStatus taskStatus) {
		super.process(taskStatus);
		// Runs for every task's status change; only a task whose item id matches the hard-coded
		// resource refreshes the shared record, and all others are ignored.
		String aItemId = wanshaResource.resource.itemId;
		if (DownUtil.isItemIdIsSame(taskStatus.getItemId(), aItemId)) {
			wanshaResource.taskInfo = mDownloadService.getTaskInfo(aItemId);
			wanshaResource.status = DownControl.getResourceStatus(mActivity,
					wanshaResource.taskInfo, wanshaResource.resource);
			// The refreshed record is sent as the message object, but the UPDATE case redraws from
			// the field wanshaResource instead.
			Message msg = mHandler.obtainMessage(HandlerTypeUtils.HANDLER_TYPE_UPDATE,
					wanshaResource);
			mHandler.sendMessage(msg);
		}
	}
}
