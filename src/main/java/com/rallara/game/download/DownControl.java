/*
 * Static helpers that turn a catalogue Resource, plus its Task in DownloadService when one exists,
 * into one of the ITEM_STATE codes, and that queue, start, pause or remove tasks.
 * getResourceStatus is the entry point for state. Without a task it compares the installed
 * package's versionCode with the resource's version string. With a task it maps the task's
 * uiStatus and, for uiStatus 4, also checks the file and the installed version. addToDownTask
 * applies a size check on non-Wi-Fi networks before building the Task and handing it to the
 * service, and version strings are read as code, slash, name.
 */
package com.rallara.game.download;

import android.base.core.dialog.AlertBuilder;
import android.base.core.parse.DownCancelRequest;
import android.base.core.parse.DownResponse;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import cn.rallara.game.app.App;
import cn.rallara.game.utils.down.DownUtil;
import cn.rallara.game.utils.down.PacketUtil;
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

	
	//----------------按钮显示文字--------------------
    public static final int ITEM_STATE_NOT_PRESENCE = -1;//不存在
	public static final int ITEM_STATE_NORMAL = 0;//下载
	public static final int ITEM_STATE_DOWNLOADING = 1;//下载中
	public static final int ITEM_STATE_DOWNLOADED = 2;//安装
	public static final int ITEM_STATE_INSTALLED = 3;//运行
	public static final int ITEM_STATE_UPGRADE = 4;//升级
	public static final int ITEM_STATE_NEED_INSTALLED = 5;//重新安装
	public static final int ITEM_STATE_NEED_OPEN = 6;//重新打开
	public static final int ITEM_STATE_NEED_AGAIN_DOWN = 7;//重新下载  --已经被手动删除，需要重新下载
	public static final int ITEM_STATE_WAIT = 15;//等待下载
	
	public static final int ITEM_STATE_BOOK = 8;
	public static final int ITEM_STATE_BOOK_ALREADY = 9;
	//合并错误
	public static final int ITEM_STATE_DECOMPRESS = 10; 
	public static final int ITEM_STATE_DECOMPRESS_FAIL = 11;
	//差分升级错误
	public static final int ITEM_STATE_BASPATCH = 12;
	public static final int ITEM_STATE_BASPATCH_FAIL = 13;
	
	
	/**
	 * 全部开始下载
	 */
	public static void doStartAllTasks() {
		DownloadService aDownloadService = App.getContext().getDownloadService();
		if (aDownloadService != null) {
			List<Task> downloadingTasks=aDownloadService.getDownloadinges();
			for (Task  aTaskInfo : downloadingTasks) {
				aDownloadService.startTask(aTaskInfo.getItemId());
			}
			// The background notice is shown only when at least one task was restarted, and it
			// carries the task count.
			if(!downloadingTasks.isEmpty()){
				NoticeUtil.showBackgroundNotice(App.getContext(), downloadingTasks.size());
			}
		}
	}

	/**
	 * 全部暂停下载
	 */
	public static void doPauseAllTasks() {
		DownloadService aDownloadService = App.getContext().getDownloadService();
		if (aDownloadService != null) {
			List<Task> downloadingTasks=aDownloadService.getDownloadinges();
			for (Task  aTaskInfo : downloadingTasks) {
				aDownloadService.pauseTask(aTaskInfo.getItemId());
			}
		}
	}

	/**
	 * Returns silently on a null service or resource. A resource over 20 MB on a non-Wi-Fi
	 * connection goes through a confirmation dialog; anything else is queued at once.
	 * aPacketCallback is used only by the dialog's cancel button and may be null.
	 */
	public static void addToDownTask(final Context context, final DownloadService downloadService, final Resource resource,final PacketUtil.PacketCallback aPacketCallback) {
        if (downloadService == null || resource == null) {
			return;
		}
		if (isWifiTips(context, resource)) {
			showGPRSAlert(context,downloadService,resource,aPacketCallback);
		} else {
			addToWiFiDownTask(context,downloadService,resource);
		}
	}

	private static boolean isWifiTips(Context context, Resource resource) {
		// Both conditions must hold: on Wi-Fi, or for a size not parsed as over 20 MB, no dialog
		// appears.
		return !NetUtil.isWifi(context)&& isMore20M(resource.size);
	}

	private static void showGPRSAlert(final Context context, final DownloadService downloadService, final Resource resource,final PacketUtil.PacketCallback aPacketCallback) {
		final AlertBuilder aBuilder = new AlertBuilder(context);
		aBuilder.setTitle(context.getString(R.string.dialog_title_text_tips_warm));
		aBuilder.setMessage(context.getString(R.string.dialog_message_text_file_20));
		aBuilder.setOkButtonText(context.getString(R.string.dialog_btn_text_down_again));
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				addToWiFiDownTask(context,downloadService,resource);
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonText(context.getString(R.string.dialog_btn_text_down_pause));
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Declining queues nothing and reports true to the callback when one was given.
				if(aPacketCallback!=null){
					aPacketCallback.onPacketCallback(true);
				}
				aBuilder.dismiss();
			}
		});
		aBuilder.globalShow();
	}

	private static void addToWiFiDownTask(final Context context,final DownloadService downloadService, Resource resource) {
		Task  taskInfo = getTaskInfo(context, resource);
		// The downloading notice is shown only when addTask returns a non-negative result.
		if (downloadService.addTask(taskInfo) >= 0) {
			NoticeUtil.showDownloadingNotice(context);
		}
	}

	/**
	 * Sends the cancel request first, then deletes the task by item id and shows the removal
	 * notice.
	 */
	public static void removeDownTask(final Context context,final DownloadService downloadService, Task taskInfo) {
		requestDownCancel(context, taskInfo);
		downloadService.delTask(taskInfo.getItemId());
		NoticeUtil.showRemoveDownTaskNotice(context);
	}

	private static void requestDownCancel(Context context,Task taskInfo) {
		// The cast throws ClassCastException if context does not implement NetDataCallBack.
		NetDataEngine mDataEngine = new NetDataEngine((NetDataCallBack) context, context);
		DataCollection mDataCollection=new DataCollection(context);
		DownCancelRequest request = new DownCancelRequest(mDataCollection);
		request.downloadUrl=taskInfo.getItemId();
		request.columnId=taskInfo.getColumnId();
		request.setmUrl(UrlDef.getRallaraUrl());
		mDataEngine.setmRequest(request);
		DownResponse response = new DownResponse(mDataCollection);
		mDataEngine.setmResponse(response);
		try {
			mDataEngine.connection();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private static Task getTaskInfo(Context context, Resource resource) {
		String aUrl="";
		// An empty downloadUrl on the resource is replaced with one derived by DownUtil from the
		// item id.
		if(TextUtil.isEmpty(resource.downloadUrl)){
			aUrl=DownUtil.getDownUrl(context, resource.itemId);
		}else {
			aUrl=resource.downloadUrl;
		}
		Task taskInfo = new Task(resource.itemId, resource.name, resource.floderType, aUrl,false);
		// The resource's item id keys the task, so later getTaskInfo(itemId) lookups and start,
		// pause or delete calls find it.
		taskInfo.addMoreInfo(resource.columnId, resource.packageName,resource.logourl,true);
		return taskInfo;
	}
	
	/**
	 * States without a case, such as NORMAL, WAIT or the patch and decompress codes, fall back to
	 * the plain download label.
	 */
	public static int getItemStateText(int item_state) {
		int resId = R.string.game_download_down;
		switch (item_state) {
		case DownControl.ITEM_STATE_DOWNLOADED:
			resId = R.string.game_download_install;
			break;
		case DownControl.ITEM_STATE_DOWNLOADING:
			resId = R.string.game_blade_qianghaoqi_event_detail_downloading;
			break;
		case DownControl.ITEM_STATE_INSTALLED:
			resId = R.string.game_download_installed;
			break;
		case DownControl.ITEM_STATE_UPGRADE:
			resId = R.string.game_download_upgrade;
			break;
		case DownControl.ITEM_STATE_NEED_INSTALLED:
			resId = R.string.game_download_install;
			break;
		case DownControl.ITEM_STATE_NEED_OPEN:
			resId = R.string.game_download_installed;
			break;
		}
		return resId;
	}
	
	 /**
	  * For an item id starting with http, a missing file gives NOT_PRESENCE and the package name
	  * is read from the archive on disk; otherwise the stored package name is used. Past that
	  * point the result is only INSTALLED or NEED_INSTALLED.
	  */
	 public static int getHasDownTaskStatus(Context mContext,Task taskInfo) {
	        String packageName = "";
	        if (taskInfo.getItemId().startsWith("http")) {
	            boolean hasFile = FileUtil.isEixstsFile(taskInfo.getFullPath());
	            if (!hasFile) {// not exist
	                return ITEM_STATE_NOT_PRESENCE;
	            }
	      
	            packageName = getPackageName(mContext,taskInfo.getFullPath());

	        } else {
	        	packageName=taskInfo.getPkgName();
	        }    
	        boolean isInstalled=isInstalledByPath(mContext,taskInfo.getFullPath(),packageName);
	        return isInstalled ? DownControl.ITEM_STATE_INSTALLED : DownControl.ITEM_STATE_NEED_INSTALLED;
	    }
	 private static boolean isInstalledByPath(Context context,String filePath,String packageName) {
	        boolean isInstalled = false;
	        try {
	            PackageManager pm = context.getPackageManager();
	            PackageInfo pinfo = pm.getPackageInfo(packageName,
	                    PackageManager.GET_ACTIVITIES);

	            PackageInfo info = pm.getPackageArchiveInfo(filePath,
	                    PackageManager.GET_ACTIVITIES);

	            
	            // The package counts as installed when its versionCode is at least the archive's:
	            // installed 12 against file 12 gives true, 11 against 12 does not. Any exception,
	            // such as a package that is not installed or an unreadable archive leaving info
	            // null, yields false.
	            if (pinfo.versionCode >= info.versionCode) {
	                isInstalled = true;
	            }
	        } catch (Exception e) {
	        }
	        return isInstalled;
	    }
	/**
	 * Uses the same uiStatus mapping as getStatusByTaskInfo, but uiStatus 4 always gives
	 * NEED_INSTALLED without checking the file or the installed version; every unlisted value is
	 * DOWNLOADING.
	 */
	public static int getDownloadTaskStatus(Context mContext,Task taskInfo){
		if (4 == taskInfo.getUiStatus()) {
			return DownControl.ITEM_STATE_NEED_INSTALLED;
		}else if(-1 == taskInfo.getUiStatus()){
        	return DownControl.ITEM_STATE_BASPATCH;
        }else if(-2 == taskInfo.getUiStatus()){
        	return DownControl.ITEM_STATE_BASPATCH_FAIL;
        }else if(-3 == taskInfo.getUiStatus()){
        	return DownControl.ITEM_STATE_DECOMPRESS;
        }else if(-4 == taskInfo.getUiStatus()){
        	return DownControl.ITEM_STATE_DECOMPRESS_FAIL;
        }else {// 下载中
			return DownControl.ITEM_STATE_DOWNLOADING;//文件下载中
		}		
	}
	
	/**
	 * 获取游戏当前状态
	 * @param resource
	 * @return
	 */
	public static int getResourceStatus(Context mContext,Task taskInfo,Resource resource){
		// A null task means nothing is queued for the resource, so only the installed package
		// decides the state.
		if (taskInfo==null) {
			return getStatusByResource(mContext, resource);
		}else{
			return getStatusByTaskInfo(mContext, taskInfo,resource);
		}
	}

	
	private static int getStatusByResource(Context mContext,Resource resource){
		int status = ITEM_STATE_NORMAL;// 判断游戏是否安装
		if (!PackageUtil.isPackageInstalled(mContext, resource.packageName)) {
			return status;
		}
		PackageInfo packageInfo=PackageUtil.getPackageInfo(mContext,resource.packageName);
		// isLatestApk is true when the resource's version code is newer: installed 10 against
		// catalogue 11/x gives UPGRADE, while 11 against 11/x gives INSTALLED.
		boolean isLatestVersion= isLatestApk(packageInfo.versionCode,getVersionCode(resource.version));
		return isLatestVersion? ITEM_STATE_UPGRADE : ITEM_STATE_INSTALLED;
	}

	private static int getStatusByTaskInfo(Context mContext, Task taskInfo,Resource resource) {
		if( 4 == taskInfo.getUiStatus()){
			// For uiStatus 4, a file missing from a mounted SD card takes priority and yields
			// NEED_AGAIN_DOWN before any install check.
			if(isNeedAgainDown(taskInfo.getFullPath())){
				return ITEM_STATE_NEED_AGAIN_DOWN;
			}
			return getDownTaskInfoStatus(mContext,taskInfo,resource.version);
		}else if(-1 == taskInfo.getUiStatus()){
        	return ITEM_STATE_BASPATCH;
        }else if(-2 == taskInfo.getUiStatus()){
        	return ITEM_STATE_BASPATCH_FAIL;
        }else if(-3 == taskInfo.getUiStatus()){
        	return ITEM_STATE_DECOMPRESS;
        }else if(-4 == taskInfo.getUiStatus()){
        	return ITEM_STATE_DECOMPRESS_FAIL;
        }
		return ITEM_STATE_DOWNLOADING;//文件下载中
	}
	
	private static int getDownTaskInfoStatus(Context mContext, Task taskInfo,String version) {
		int status = ITEM_STATE_NEED_INSTALLED;// 判断游戏是否安装
		if (!PackageUtil.isPackageInstalled(mContext, taskInfo.getPkgName())) {
			return status;
		}
        PackageInfo packageInfo=PackageUtil.getPackageInfo(mContext,taskInfo.getPkgName());
        // A newer catalogue version means the downloaded file still needs installing; an equal or
        // older one counts as INSTALLED.
        if(packageInfo!=null){ 
           boolean isLatestVersion= isLatestApk(packageInfo.versionCode,getVersionCode(version));
           return isLatestVersion? ITEM_STATE_NEED_INSTALLED : ITEM_STATE_INSTALLED;
        }
        return status;
	}
	
	public static boolean isNeedAgainDown(String fielPath){
		// Without a mounted SD card this is false, so a missing file then falls through to the
		// install check.
		return FileUtil.isExistSdCard()&&!FileUtil.isEixstsFile(fielPath);
	}
	
	
	private static boolean isLatestApk(int oldVersion, int newVersion) {
		return newVersion > oldVersion;
	}
	
	public static String getPackageName(Context context,String filePath) {
		PackageInfo packageInfo=PackageUtil.getUninstallPackageInfo(context, filePath);
		return packageInfo==null ? "" : packageInfo.packageName;
	}
	
	/**
	 * Reads the digits before the first slash, so 123/1.2.3 gives 123. An empty string, no slash,
	 * or a non-numeric prefix such as abc/1.0 gives 0; the last case also prints the stack trace.
	 */
	public static int getVersionCode(String versionAndName) {
		int version = 0;
		if(!TextUtil.isEmpty(versionAndName)){
			int index=versionAndName.indexOf("/");
			if(index!=-1){
				String versionCode=versionAndName.substring(0,index);
				try{
					version  = Integer.valueOf(versionCode);
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
				
			}
		}
		return version;
	}
	
	/**
	 * Returns the text after the first slash, so 123/1.2.3 gives 1.2.3; empty input or no slash
	 * gives an empty string.
	 */
	public static String getVersionName(String versionAndName) {
		if(TextUtil.isEmpty(versionAndName)){
			return "";
		}
		int index=versionAndName.indexOf("/");
		if(index==-1){
			return "";
		}
		return versionAndName.substring(index+1);
	}
	
    /**
     * Only sizes ending in mb, in any case, are parsed: 25.5MB is over 20, 20MB is not because the
     * test is strict, and 300KB is never counted. Unparseable numbers, or a null size through its
     * NullPointerException, return false.
     */
    public static boolean isMore20M(String size){
        try {
            if(size.toLowerCase().endsWith("mb")){
                String length = size.substring(0, size.length() - 2);
                float mbSize = Float.parseFloat(length);
                return mbSize > 20;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return false;
    }

	 /**
	  * Differs from getItemStateText in its labels for INSTALLED and NEED_INSTALLED, and in giving
	  * DOWNLOADED and DOWNLOADING the default download label.
	  */
	 public static int getDownloadItemStateText(int item_state) {
	        int resId = R.string.game_download_down;
	        switch (item_state) {
	            case DownControl.ITEM_STATE_UPGRADE:    //升级 
	                resId = R.string.game_download_upgrade;
	                break;
	            case DownControl.ITEM_STATE_INSTALLED:  //打开
	                resId = R.string.game_download_state_installed;
	                break;
	            case DownControl.ITEM_STATE_NEED_OPEN:  //打开
	                resId = R.string.game_download_open;
	                break;
	            case DownControl.ITEM_STATE_NEED_INSTALLED:  //重新安装
	                resId = R.string.game_download_un_installed;
	                break;
	        }
	        return resId;
	    }

}
