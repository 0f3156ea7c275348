/*
 * Provides the common base for content fragments. Attach requires the host activity to implement
 * onFragmentChangedListener. onActivityCreated runs init, which builds the optional loading view
 * and then calls the subclass hooks initUI and initData. Network callbacks and retry clicks never
 * touch views directly: they post messages to mHandler, and parserMessage turns each message into
 * a loading-view state change, a toast, or a reload. isFirstRequest decides whether a failure also
 * switches the loading view to its error state. It stays true until a HANDLER_TYPE_LOAD_DATA
 * message arrives.
 */
package com.rallara.game.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.rallara.game.app.App;
import cn.rallara.game.app.AppToast;
import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.game.base.view.LoadingView;
import com.rallara.game.raiders.dialog.LoadDialogFragment;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.DisplayOptions;
import com.rallara.game.utils.FragmentAction;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.draralin.lsq.R;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

public abstract class BaseFragment extends Fragment implements NetDataCallBack,
		View.OnClickListener, DownloadNotify {

	/**
	 * Set in onAttach from the host activity, and used to send FragmentAction events such as the
	 * title update in onResume.
	 */
	protected onFragmentChangedListener fragmentChangedListener;

	/**
	 * Cleared only by a HANDLER_TYPE_LOAD_DATA message. After that, errors only show a toast and
	 * leave the loaded content visible.
	 */
	protected boolean isFirstRequest = true;
	protected View view;
	protected FragmentActivity mActivity;
	protected LoadingView mLoadingView;
	protected LoadDialogFragment loadingDialogFragment;
	protected DownloadService mDownloadService;
	protected ActionData actionData;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	public interface onFragmentChangedListener {
		public abstract void onFragmentChanged(FragmentAction aFragmentAction,
				ActionData actionData);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The cast fails fast at attach time, so every later call through
			// fragmentChangedListener can assume a host that implements the interface.
			fragmentChangedListener = (onFragmentChangedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement onFragmentChangedListener");
		}
	}

	/** 设置默认显示的带圆角的图片，图片Drawable */
	protected void setDefaultDrawable(int defDrawable) {
		options = DisplayOptions.getRoundedDisplayOptions(defDrawable);
	}

	protected void setDefaultSimpleDrawable(int defDrawable) {
		options = DisplayOptions.getDefaultDisplayOptions(defDrawable);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle data = getArguments();

		if (data != null) {
			// Arguments are optional. Without them actionData stays null, and onResume then sends
			// no title change.
			actionData = (ActionData) data
					.getSerializable("raiders_fragment_data");
		}

		options = DisplayOptions.getDefaultDisplayOptions(0);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setRetainInstance(true);
		// A retained fragment comes here again with each new activity.
		mActivity = getActivity();

		// mActivity is set before init because subclasses read it in initUI, for example to build
		// views.
		init();
	}

	protected void init() {
		// Requires onCreateView to have returned a view, since initLoadingView dereferences it at
		// once.
		view = getView();

		initLoadingView();
		initUI();
		initData();
	}

	private void initLoadingView() {
		View loadView = view.findViewById(R.id.loading_layout);

		// The loading layout is optional. Without it mLoadingView stays null, and showError,
		// showEmpty, startLoad and showLoadOver all do nothing.
		if (loadView != null) {
			mLoadingView = new LoadingView(loadView);
			mLoadingView.loading_again_bt.setOnClickListener(this);
		}

		startLoad();

		// A fresh dialog fragment is made on each init, so showLoadingDialog must not be called
		// before onActivityCreated.
		loadingDialogFragment = new LoadDialogFragment();
	}

	public void showLoadingDialog() {
		loadingDialogFragment.show(getFragmentManager(), "dialog");
	}

	public void hideLoadingDialog() {
		if (loadingDialogFragment != null && loadingDialogFragment.isAdded()) {
			loadingDialogFragment.dismiss();
		}
	}

	protected abstract void initUI();

	protected abstract void initData();

	@Override
	public void onResume() {
		super.onResume();

		if (actionData != null
				&& !TextUtils.isEmpty(actionData.title)) {
			fragmentChangedListener.onFragmentChanged(FragmentAction.TITLE,
					actionData);
		}

		if (mActivity == null) {
			mActivity = getActivity();
		}
	}

	/**
	 * 下载服务 。 启动进度监听等
	 */
	protected void setDownloadService() {
		if (mDownloadService == null) {
			mDownloadService = App.getContext().getDownloadService();
		}
		if (mDownloadService != null) {
			// Registers this fragment as the observer, so progress reaches process(TaskStatus),
			// which is empty here for subclasses to override.
			mDownloadService.setObserver(this);
		}
	}

	@Override
	public void process(TaskStatus taskStatus) {

	}

	@Override
	public void onResult(ResponseData aData) {

	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {

		// The toast is posted before the error message, and the handler processes them in that
		// order. TOAST_TIPS first ends the loading state, then LOAD_DATA_ERROR switches the view
		// to the error state, so the error state is what remains on a first request.
		showToastTips(aErrorInfo.mErrorTips);

		if (isFirstRequest) {
			showError(aErrorInfo.mErrorTips);
		}
	}

	@Override
	public void onProtocolError(ResponseData aData) {

		showToastTips(aData.tips);

		if (isFirstRequest) {
			showError(aData.tips);
		}
	}

	protected void showToastTips(String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	protected void showError(String tips) {
		Message msg = mHandler.obtainMessage();
		msg.what = HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA_ERROR;
		msg.obj = tips;
		mHandler.sendMessage(msg);
	}

	/** 重新加载LoadData */
	protected abstract void reloadData();

	/** 加载数据 */
	protected abstract void loadData();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fl_media_request_raider_again_bt:
			// Retry goes through the handler, so startLoad runs before reloadData and the view
			// shows loading while the subclass re-requests.
			mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_RELOAD_DATA);
			break;
		}
	}

	/**
	 * 消息机制
	 * 
	 */
	protected final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			parserMessage(msg);
		}
	};

	/***
	 * 消息机制
	 * 
	 * @param msg
	 */
	protected void parserMessage(Message msg) {

		if (msg != null) {
			switch (msg.what) {
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA_ERROR:// 加载失败
				showError();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_BASE_LOADE_OVER:// 加载完成
				showLoadOver();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA_NULL:// 没有数据
				showEmpty();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_RELOAD_DATA:// 重试加载
				// The loading indicator is restored first, then the subclass hook issues the
				// request again.
				startLoad();
				reloadData();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA:// 加载完成，不再是第一次请求
				isFirstRequest = false;
				showLoadOver();
				break;
			case HandlerTypeUtils.HANDLER_TYPE_TOAST_TIPS:// 提示信息

				// Every toast from showToastTips also ends the loading state and closes the
				// loading dialog, here on the main thread, including error toasts.
				showLoadOver();
				hideLoadingDialog();
				AppToast.getToast().show((String) msg.obj);

				break;
			}
		}
	}

	private void showError() {
		if (mLoadingView != null) {
			mLoadingView.showError();
		}
	}

	private void showEmpty() {
		if (mLoadingView != null) {
			mLoadingView.showEmpty();
		}
	}

	private void startLoad() {
		if (mLoadingView != null) {
			mLoadingView.startLoad();
		}
	}

	private void showLoadOver() {
		if (mLoadingView != null) {
			mLoadingView.loadOver();
		}
	}

	@Override
	public void onPause() {
		// Stops the shared image loader's pending work while this fragment is not in the
		// foreground.
		imageLoader.stop();
		super.onPause();
	}
}
