/*
 * Turns catalogue resources and download-service tasks into the integer ITEM_STATE_* codes that
 * drive download buttons, and starts, pauses, adds and removes tasks through the application's
 * DownloadService. Status comes from one of two paths. With no task it compares the installed
 * package version against the resource's "code/name" version string. With a task it first maps the
 * task's UI status, then checks the file and installed version. Adding a task can be held behind a
 * mobile-data warning dialog, and removing one first sends a cancel request to the server.
 */
package cn.rallara.game.utils.down;

import android.base.core.dialog.AlertBuilder;
import android.base.core.parse.DownCancelRequest;
import android.base.core.parse.DownResponse;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import cn.rallara.game.app.App;
import cn.rallara.game.utils.notify.NoticeUtil;

import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.info.base.DataCollection;
import com.draralin.lsq.R;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.net.NetUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.text.TextUtil;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class DownControl {

	/**
	 * The same codes are produced by both status paths and read back by getItemStateText and
	 * getDownloadItemStateText. Codes those two methods do not list fall back to the plain
	 * download label.
	 */
	public static final int ITEM_STATE_DOWNLOADING = 1;// 下载中
	public static final int ITEM_STATE_DOWNLOADED = 2;// 下载完成

	public static final int ITEM_STATE_INSTALLED = 3;// 已装最新版
	public static final int ITEM_STATE_UPGRADE = 4;// 有更新
	public static final int ITEM_STATE_NEED_INSTALLED = 5;// 需要安装
	public static final int ITEM_STATE_NEED_OPEN = 6;// 需要打开

	public static final int ITEM_STATE_NEED_AGAIN_DOWN = 7;// 需要重下
	public static final int ITEM_STATE_NORMAL = 0;// 正常
	public static final int ITEM_STATE_BOOK = 8;// 预约
	public static final int ITEM_STATE_BOOK_ALREADY = 9;// 已经预约

	public static final int ITEM_STATE_DECOMPRESS = 10;// 解压
	public static final int ITEM_STATE_DECOMPRESS_FAIL = 11;// 解压失败

	public static final int ITEM_STATE_BASPATCH = 12;// 合并包
	public static final int ITEM_STATE_BASPATCH_FAIL = 13;// 合并包失败
	/**
	 * Returned when an "http" task's downloaded file no longer exists, and used as the starting
	 * value before a status is chosen.
	 */
	public static final int ITEM_STATE_NOT_PRESENCE = -1;// 不存在

	/**
	 * 开始全部下载任务
	 */
	public static void doStartAllTasks() {
		// Both bulk methods do nothing when App has no download service. Tasks are always
		// addressed by their item id.
		DownloadService dlService = App.getContext().getDownloadService();
		if (dlService != null) {
			List<Task> aTaskInfos = dlService.getDownloadinges();
			for (Task aDownloadingTask : aTaskInfos) {
				dlService.startTask(aDownloadingTask.getItemId());
			}
			// The background notice receives the number of tasks just started and is skipped when
			// the list is empty.
			if (!aTaskInfos.isEmpty()) {
				NoticeUtil.showBackgroundNotice(App.getContext(), aTaskInfos.size());
			}
		}
	}

	/**
	 * 暂停全部下载任务
	 */
	public static void doPauseAllTasks() {
		DownloadService dlService = App.getContext().getDownloadService();
		if (dlService != null) {
			List<Task> aTaskInfos = dlService.getDownloadinges();
			for (Task aDownloadingTask : aTaskInfos) {
				dlService.pauseTask(aDownloadingTask.getItemId());
			}
		}
	}

	public static void addToDownTask(final Context context, final DownloadService downloadService, final Resource resource,
			PacketUtil.PacketCallback aPacketCallback) {
		// A null service or resource is ignored without feedback.
		if (null != downloadService && null != resource) {
			// The warning only appears off Wi-Fi for files over 20 MB. In the dialog, confirming
			// adds the task, while the other button only reports delTask=true to the callback.
			if (isWifiTips(context, resource)) {
				showGPRSAlert(context, downloadService, resource, aPacketCallback);
			} else {
				addToWiFiDownTask(context, downloadService, resource);
			}
		}
	}

	private static boolean isWifiTips(Context context, Resource resource) {
		// For example, on mobile data with size "35MB" this is true; on Wi-Fi it is always false.
		return (!NetUtil.isWifi(context) && isMore20M(resource.size));
	}

	private static void showGPRSAlert(final Context context, final DownloadService downloadService, final Resource resource,
			final PacketUtil.PacketCallback aPacketCallback) {
		final AlertBuilder aBuilder = new AlertBuilder(context);
		aBuilder.setTitle(context.getString(R.string.dialog_title_text_tips_warm));
		aBuilder.setMessage(context.getString(R.string.dialog_message_text_file_20));
		aBuilder.setOkButtonText(context.getString(R.string.dialog_btn_text_down_again));
		aBuilder.setOkButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addToWiFiDownTask(context, downloadService, resource);
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonText(context.getString(R.string.dialog_btn_text_down_pause));
		aBuilder.setCancelButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (aPacketCallback != null) {
					aPacketCallback.onPacketCallback(true);
				}
				aBuilder.dismiss();
			}
		});
		aBuilder.globalShow();
	}

	private static void addToWiFiDownTask(Context context, DownloadService downloadService, Resource resource) {
		Task taskInfo = getTaskInfo(context, resource);
		long taskId = downloadService.addTask(taskInfo);
		// A negative id is taken to mean the service did not add the task, so no downloading
		// notice is shown.
		if (taskId >= 0) {
			NoticeUtil.showDownloadingNotice(context);
		}
	}

	/**
	 * 删除下载任务
	 */
	public static void removeDownTask(Context context, DownloadService downloadService, Task taskInfo) {
		// 删除任务
		requestDownCancel(context, taskInfo);
		// The cancel request is built from taskInfo's item and column ids before the local task is
		// deleted. An encoding failure in that request does not stop the deletion.
		downloadService.delTask(taskInfo.getItemId());
		NoticeUtil.showRemoveDownTaskNotice(context);
	}

	/**
	 * 通知后台服务器取消下载
	 * 
	 * @param taskInfo
	 */
	private static void requestDownCancel(Context context, Task taskInfo) {
		// The context must implement NetDataCallBack, or this cast throws ClassCastException; the
		// server's reply is delivered to it.
		NetDataCallBack callBack = (NetDataCallBack) context;
		NetDataEngine mDataEngine = new NetDataEngine(callBack, context);

		DataCollection mDataCollection = new DataCollection(context);

		DownCancelRequest request = new DownCancelRequest(mDataCollection);
		// The item id is sent as the download URL field.
		request.downloadUrl = taskInfo.getItemId();
		request.columnId = taskInfo.getColumnId();
		request.setmUrl(UrlDef.getRallaraUrl());

		mDataEngine.setmRequest(request);

		DownResponse mResponse = new DownResponse(mDataCollection);
		// 设置服务器返回数据解析类
		mDataEngine.setmResponse(mResponse);

		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private static Task getTaskInfo(Context context, Resource resource) {
		String aUrl;
		// When the resource carries no explicit URL, one is built from the item id through
		// DownUtil.getDownUrl.
		if (TextUtil.isEmpty(resource.downloadUrl)) {
			aUrl = DownUtil.getDownUrl(context, resource.itemId);
		} else {
			aUrl = resource.downloadUrl;
		}
		Task taskInfo = new Task(resource.itemId, resource.name, resource.floderType, aUrl, false);
		// Column, package name and logo are attached so that later status checks can read
		// getPkgName and getColumnId from the task.
		taskInfo.addMoreInfo(resource.columnId, resource.packageName, resource.logourl, true);
		return taskInfo;
	}

	/**
	 * Labels for the main item button. Normal, redownload, booking, patch and decompress states
	 * all get the download label.
	 */
	public static int getItemStateText(int item_state) {
		int text = R.string.game_download_down;
		switch (item_state) {
		case ITEM_STATE_DOWNLOADING:
			text = R.string.game_blade_qianghaoqi_event_detail_downloading;
			break;
		case ITEM_STATE_DOWNLOADED:
			text = R.string.game_download_install;
			break;
		case ITEM_STATE_INSTALLED:
			text = R.string.game_download_installed;
			break;
		case ITEM_STATE_UPGRADE:
			text = R.string.game_download_upgrade;
			break;
		case ITEM_STATE_NEED_INSTALLED:
			text = R.string.game_download_install;
			break;
		case ITEM_STATE_NEED_OPEN:
			text = R.string.game_download_installed;
			break;
		default:
			break;
		}

		return text;

	}

	public static int getHasDownTaskStatus(Context mContext, Task taskInfo) {
		String packageName;
		// Item ids starting with "http" are direct-URL tasks, so the package name is read from the
		// downloaded archive rather than from the task.
		if (taskInfo.getItemId().startsWith("http")) {
			if (!FileUtil.isEixstsFile(taskInfo.getFullPath())) {
				return ITEM_STATE_NOT_PRESENCE;
			}
			packageName = getPackageName(mContext, taskInfo.getFullPath());
		} else {
			packageName = taskInfo.getPkgName();
		}
		// Reports installed when the installed versionCode is at least the archive's, e.g.
		// installed 7 against archive 7.
		return DownControl.isInstalledByPath(mContext, taskInfo.getFullPath(), packageName) ? DownControl.ITEM_STATE_INSTALLED
				: DownControl.ITEM_STATE_NEED_INSTALLED;
	}

	private static boolean isInstalledByPath(Context context, String filePath, String packageName) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			// Any exception, such as an uninstalled package or an unreadable archive yielding null
			// info, gives false, so the caller reports NEED_INSTALLED.
			return pinfo.versionCode >= info.versionCode;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 任务界面状态: 4 完成, -1/-2 合并包及其失败, -3/-4 解压及其失败
	 */
	public static int getDownloadTaskStatus(Context mContext, Task taskInfo) {
		int status = ITEM_STATE_NOT_PRESENCE;
		// UI status 4 means finished, and -1 to -4 are the patch and decompress phases. Every
		// other value is treated as still downloading.
		if (4 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_NEED_INSTALLED;
		} else if (-1 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_BASPATCH;
		} else if (-2 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_BASPATCH_FAIL;
		} else if (-3 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_DECOMPRESS;
		} else if (-4 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_DECOMPRESS_FAIL;
		} else {
			status = ITEM_STATE_DOWNLOADING;
		}
		return status;
	}

	public static int getResourceStatus(Context mContext, Task taskInfo, Resource resource) {
		// A null task means nothing has been queued, so only the installed package decides the
		// state.
		if (null == taskInfo) {
			return getStatusByResource(mContext, resource);
		} else {
			return getStatusByTaskInfo(mContext, taskInfo, resource);
		}
	}

	private static int getStatusByResource(Context mContext, Resource resource) {
		int status = ITEM_STATE_NORMAL;
		if (PackageUtil.isPackageInstalled(mContext, resource.packageName)) {
			PackageInfo packageInfo = PackageUtil.getPackageInfo(mContext, resource.packageName);
			// For example, installed versionCode 10 with resource version "12/1.2" gives UPGRADE,
			// while "10/1.0" gives INSTALLED.
			if (isLatestApk(packageInfo.versionCode, getVersionCode(resource.version))) {
				status = ITEM_STATE_UPGRADE;
			} else {
				status = ITEM_STATE_INSTALLED;
			}
		} else {
			status = ITEM_STATE_NORMAL;
		}
		return status;
	}

	private static int getStatusByTaskInfo(Context mContext, Task taskInfo, Resource resource) {
		int status = ITEM_STATE_NOT_PRESENCE;
		if (4 == taskInfo.getUiStatus()) {
			// A finished task whose file has vanished from a present SD card must be downloaded
			// again before install checks make sense.
			if (isNeedAgainDown(taskInfo.getFullPath())) {
				status = ITEM_STATE_NEED_AGAIN_DOWN;
			} else {
				status = getDownTaskInfoStatus(mContext, taskInfo, resource.version);
			}
		} else if (-1 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_BASPATCH;
		} else if (-2 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_BASPATCH_FAIL;
		} else if (-3 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_DECOMPRESS;
		} else if (-4 == taskInfo.getUiStatus()) {
			status = ITEM_STATE_DECOMPRESS_FAIL;
		} else {
			status = ITEM_STATE_DOWNLOADING;
		}
		return status;
	}

	private static int getDownTaskInfoStatus(Context mContext, Task taskInfo, String version) {
		int status;
		if (PackageUtil.isPackageInstalled(mContext, taskInfo.getPkgName())) {
			PackageInfo packageInfo = PackageUtil.getPackageInfo(mContext, taskInfo.getPkgName());
			// If a package reported as installed has no PackageInfo, the download is still offered
			// for install.
			if (null != packageInfo) {
				int oldVersion = packageInfo.versionCode;
				if (isLatestApk(oldVersion, getVersionCode(version))) {
					status = ITEM_STATE_NEED_INSTALLED;
				} else {
					status = ITEM_STATE_INSTALLED;
				}
			} else {
				status = ITEM_STATE_NEED_INSTALLED;
			}

		} else {
			status = ITEM_STATE_NEED_INSTALLED;
		}
		return status;
	}

	public static boolean isNeedAgainDown(String filePath) {
		// Without an SD card this returns false, so a missing file is not flagged for redownload.
		return FileUtil.isExistSdCard() && !FileUtil.isEixstsFile(filePath);
	}

	private static boolean isLatestApk(int oldVersion, int newVersion) {
		// Strictly greater: an equal versionCode counts as not newer.
		return newVersion > oldVersion;
	}

	public static String getPackageName(Context context, String filePath) {
		PackageInfo packageInfo = PackageUtil.getUninstallPackageInfo(context, filePath);
		// An empty string is returned when the archive cannot be parsed.
		String packageName = "";
		if (null != packageInfo) {
			packageName = packageInfo.packageName;
		}
		return packageName;
	}

	/**
	 * Versions are "code/name": "15/2.0" gives 15. A missing slash or a non-numeric code gives 0,
	 * which never counts as newer than an installed version.
	 */
	public static int getVersionCode(String versionAndName) {
		int rtnInt = 0;
		if (!TextUtil.isEmpty(versionAndName)) {
			int index = versionAndName.indexOf("/");
			if (index == -1) {
				return rtnInt;
			}
			String code = versionAndName.substring(0, index);
			try {
				rtnInt = Integer.valueOf(code);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return rtnInt;
	}

	/**
	 * "15/2.0" gives "2.0"; empty input or a missing slash gives "".
	 */
	public static String getVersionName(String versionAndName) {
		String version = "";
		if (!TextUtil.isEmpty(versionAndName)) {
			int index = versionAndName.indexOf("/");
			if (index == -1) {
				return version;
			}
			version = versionAndName.substring(index + 1);
		}
		return version;
	}

	/**
	 * 判断文件大小是否大于20M
	 * 
	 * @param size
	 * @return
	 */
	public static boolean isMore20M(String size) {
		try {
			// Only a case-insensitive "mb" suffix is measured: "25.5MB" parses to 25.5 and returns
			// true, while "20MB" is false. Other units, null or unparsable numbers return false.
			String lower = size.toLowerCase();
			if (lower.endsWith("mb")) {
				int len = size.length() - 2;
				if (Float.parseFloat(size.substring(0, len)) > 20) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Labels for the download-list screen. These use different strings from getItemStateText for
	 * installed, need-install and need-open.
	 */
	public static int getDownloadItemStateText(int item_state) {
		int text = R.string.game_download_down;
		switch (item_state) {
		case ITEM_STATE_INSTALLED:
			text = R.string.game_download_state_installed;
			break;
		case ITEM_STATE_UPGRADE:
			text = R.string.game_download_upgrade;
			break;
		case ITEM_STATE_NEED_INSTALLED:
			text = R.string.game_download_un_installed;
			break;
		case ITEM_STATE_NEED_OPEN:
			text = R.string.game_download_open;
			break;
		default:
			break;
		}

		return text;
	}

}
