/*
 * Binds the download widgets found under a supplied root view and keeps them in step with a
 * DetailResource's status code from DownControl. A click on the logo reaches the subclass's
 * onClick, which is expected to call doDownloadAction. That method re-reads the Task from
 * DownloadService, recomputes the status, runs the matching action (queue, pause or resume,
 * launch, install) and then redraws through setDownViewStates. mDetailResouce must be assigned
 * before the first click, since doDownloadAction dereferences it.
 */
package com.rallara.game.download;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallara.game.raiders.menu.DetailResource;
import com.draralin.lsq.R;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.kit.format.StringFormat;

public abstract class BaseDownView implements View.OnClickListener {

	protected Context mActivity;
	protected DownloadService mDownloadService;

	protected RelativeLayout viewLayout;
	protected ImageView wanshaLogo;
	protected RelativeLayout downviewLayout;
	protected RelativeLayout tipsLayout;
	protected ProgressBar progressBar;

	protected TextView downLoadPrecentView;
	protected TextView downLoadStateView;

	/**
	 * Set to true only when an installed state is drawn; nothing in this class clears it again.
	 */
	protected boolean followFlag = false;
	protected DetailResource mDetailResouce;
	protected int dataType = 0;
	private View view;

	public BaseDownView(Context context, DownloadService aDownloadService, View view) {
		mActivity = context;
		mDownloadService = aDownloadService;
		this.view = view;
		// initUI runs from the constructor, so the root view must already contain the logo id;
		// otherwise findViewById yields null and the listener call throws.
		initUI();
	}

	private void initUI() {
		viewLayout = (RelativeLayout) view.findViewById(R.id.fl_raider_wansha_logo);
		downviewLayout = (RelativeLayout) view.findViewById(R.id.fl_raider_down_load_lay);
		tipsLayout = (RelativeLayout) view.findViewById(R.id.wansha_tips);
		wanshaLogo = (ImageView) view.findViewById(R.id.logo);
		wanshaLogo.setOnClickListener(this);
		progressBar = (ProgressBar) view.findViewById(R.id.fl_media_resource_progress);
		downLoadStateView = (TextView) view.findViewById(R.id.load_state);
		downLoadPrecentView = (TextView) view.findViewById(R.id.load_state_progress);
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * Visibility depends only on aDetailResource.status; taskInfo is read only in the downloading
	 * and needs-install branches, so it may be null for the other states.
	 */
	public void setDownViewStates(DetailResource aDetailResource) {
		Task aTaskInfo = aDetailResource.taskInfo;
		switch (aDetailResource.status) {
		case DownControl.ITEM_STATE_NORMAL:
		case DownControl.ITEM_STATE_NEED_AGAIN_DOWN:
			downviewLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.VISIBLE);
			break;
		case DownControl.ITEM_STATE_DOWNLOADING:
			downviewLayout.setVisibility(View.VISIBLE);
			tipsLayout.setVisibility(View.VISIBLE);
			downLoadStateView.setText(R.string.game_downloading);
			downLoadPrecentView.setText(StringFormat.getProgressPercent(aTaskInfo.getDownloadSize(), aTaskInfo.getFileSize()));
			// Guards the division: with 50 of 200 bytes the bar shows 50*100/200 = 25, while an
			// unknown size of 0 shows 0.
			if (aTaskInfo.getFileSize() > 0) {
				progressBar.setProgress((int)(aTaskInfo.getDownloadSize()*100/aTaskInfo.getFileSize()));
			} else {
				progressBar.setProgress(0);
			}
			break;
		case DownControl.ITEM_STATE_INSTALLED:
			downviewLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.VISIBLE);
			followFlag = true;
			break;
		case DownControl.ITEM_STATE_UPGRADE:
		case DownControl.ITEM_STATE_WAIT:
			downviewLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.VISIBLE);
			break;
		case DownControl.ITEM_STATE_NEED_INSTALLED:
			// The install is started whenever this state is drawn, not only on a click.
			SoftHandler.install(mActivity, aTaskInfo.getPkgName(),aTaskInfo.getFullPath());
			downviewLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	protected void doDownloadAction() {
		Task aTaskInfo = mDownloadService.getTaskInfo(mDetailResouce.resource.itemId);
		// Status is recomputed from the live task rather than taken from mDetailResouce.status, so
		// the action matches what the service holds now.
		int mResourceState=DownControl.getResourceStatus(mActivity, aTaskInfo,mDetailResouce.resource);
		switch (mResourceState) {
		case DownControl.ITEM_STATE_NEED_AGAIN_DOWN:
			// The file is gone: its finished row is dropped and the item downloads as a new one.
			mDownloadService.delDownloaded(aTaskInfo.getItemId());
		case DownControl.ITEM_STATE_NORMAL:
			DownControl.addToDownTask(mActivity, mDownloadService, mDetailResouce.resource,null);
			setDownViewStates(mDetailResouce);
			break;
		case DownControl.ITEM_STATE_DOWNLOADING:
			// The same button toggles: a paused task resumes, a running one pauses.
			if (aTaskInfo.isPause()) {
				mDownloadService.startTask(aTaskInfo.getItemId());
			} else {
				mDownloadService.pauseTask(aTaskInfo.getItemId());
			}
			setDownViewStates(mDetailResouce);
			break;
		case DownControl.ITEM_STATE_INSTALLED:
			SoftHandler.startUp(mActivity, mDetailResouce.resource.packageName);
			break;
		case DownControl.ITEM_STATE_UPGRADE:
			DownControl.addToDownTask(mActivity, mDownloadService, mDetailResouce.resource,null);
			setDownViewStates(mDetailResouce);
			break;
		case DownControl.ITEM_STATE_NEED_INSTALLED:
			SoftHandler.install(mActivity, aTaskInfo.getPkgName(), aTaskInfo.getFullPath());
			break;
		default:
			break;
		}
	}
}
