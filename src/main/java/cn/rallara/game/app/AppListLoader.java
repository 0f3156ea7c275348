/*
 * Keeps a list of installed apps that are neither system apps nor updated system apps.
 * startScanAppList clears the list and fills it on a pool thread through run, which then calls the
 * ScanCallBack and clears isScan. A PackageIntentReceiver, registered in the constructor, keeps
 * the list current as packages are added or removed until reset unregisters it. The list is
 * static, so all instances share it, and additions and removals happen in methods synchronized on
 * this loader.
 */
package cn.rallara.game.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import cn.rallara.game.utils.notify.NoticeUtil;

import com.rallara.game.callback.ViewCallBack;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.kit.apk.AppInfo;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.util.ArrayList;

public class AppListLoader implements Runnable{
	/**
	 * Static, so it is shared by every AppListLoader; getUserInstallAppList hands out this same
	 * list, not a copy.
	 */
	private static ArrayList<AppInfo> mAppInfos = new ArrayList<AppInfo>();
	private final PackageManager packageManager;
	private PackageIntentReceiver mPackageObserver;
	private Context mContext = null;
	/**
	 * Starts true, so a scan is reported as in progress even before startScanAppList is called.
	 */
	public boolean isScan = true;
	public ScanCallBack mScanCallBack = null;
	
	public AppListLoader(Context context) {
		this.mContext = context;
		packageManager = context.getPackageManager();
		// Constructing the receiver registers it at once, so mContext must already be set, which
		// the order of these lines ensures.
		mPackageObserver = new PackageIntentReceiver(this);
	}
	
	/**
	 * 开始异步扫描手机已安装程序的列表
	 */
	public void startScanAppList() {
		isScan = true;
		// Cleared before the pool task starts, so readers see an empty list until the scan fills
		// it.
		mAppInfos.clear();
		ThreadPoolUtil.getInstance().execute(this);
	}
	
	public void run() {
		getUserInstallList();
		// The callback runs on the pool thread, before isScan becomes false.
		if (mScanCallBack != null) {
			mScanCallBack.onScanOver();
		}
		isScan = false;
	}
	
	/**
	 * 获取手机所有安装程序的列表
	 * @return
	 */
	protected synchronized ArrayList<AppInfo> getInstallList() {
		// Unlike getUserInstallList, this includes system apps; it also appends to the shared list
		// without clearing it.
		for (PackageInfo packageInfo : PackageUtil.getInstallApp(mContext)) {
			AppInfo appInfo = getAppInfo(packageInfo);
			if (appInfo == null) {
				continue;
			}
			mAppInfos.add(appInfo);
		}
		return mAppInfos;
	}
	
	/**
	 * 获取手机非系统安装程序的列表
	 * @return
	 */
	private synchronized ArrayList<AppInfo> getUserInstallList() {
		for (PackageInfo packageInfo : PackageUtil.getInstallApp(mContext)) {
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			if (applicationInfo == null) {
				continue;
			}
			// Skips both preinstalled system apps and updated system apps, so only apps the user
			// installed remain.
			if (isSystemApp(applicationInfo) || isSystemUpdateApp(applicationInfo)) {
				continue;
			}
			
			AppInfo appInfo = getAppInfo(packageInfo);
			if (appInfo == null) {
				continue;
			}
			mAppInfos.add(appInfo);
		}
		return mAppInfos;
	}
	
	/**
	 * 判断是否为系统应用
	 * 
	 * @param applicationInfo
	 * @return
	 */
	public boolean isSystemApp(ApplicationInfo applicationInfo) {
		// Bit test that is true when FLAG_SYSTEM is set in the flags.
		return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * 判断是否为系统可升级应用
	 * 
	 * @param applicationInfo
	 * @return
	 */
	public boolean isSystemUpdateApp(ApplicationInfo applicationInfo) {
		return (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}
	
	/**
	 * 根据包名获取程序信息
	 * @param packageName
	 * @return
	 */
	public AppInfo getAppInfo(String packageName) {
		PackageInfo packageInfo = PackageUtil.getPackageInfo(mContext,packageName);
		return getAppInfo(packageInfo);
	}
	
	/**
	 * 根据PackageInfo获取程序信息
	 * @param packageInfo
	 * @return
	 */
	public AppInfo getAppInfo(PackageInfo packageInfo) {
		AppInfo appInfo = null;
		// Returns null for a missing PackageInfo, a missing ApplicationInfo or missing source
		// dirs, and callers skip these nulls.
		ApplicationInfo applicationInfo = packageInfo == null ? null : packageInfo.applicationInfo;
		if (applicationInfo == null || applicationInfo.publicSourceDir == null
				|| applicationInfo.sourceDir == null) {
			return appInfo;
		}
		appInfo = new AppInfo();
		// lable gets the display label, resolved through the PackageManager.
		appInfo.lable = applicationInfo.loadLabel(packageManager).toString();
		appInfo.versionName = packageInfo.versionName;
		appInfo.versionCode = packageInfo.versionCode;
		appInfo.packageName = packageInfo.packageName;
		
		return appInfo;
	}
	
	/**
	 * 设置扫描手机安装程序结束的回调
	 * @param callBack
	 */
	public void setOnScanCallBack(ScanCallBack callBack) {
		this.mScanCallBack = callBack;
	}
	
	public interface ScanCallBack {
		public void onScanOver();
	}
	
	public ArrayList<AppInfo> getUserInstallAppList() {
		return mAppInfos;
	}

	/**
	 * 获取app的包名
	 * @param intent
	 * @return
	 */
    private String getPackageName(Intent intent) {
        Uri uri = intent.getData();
        // Package broadcasts carry data such as "package:com.example.app", whose scheme-specific
        // part is "com.example.app".
        return (uri != null) ? uri.getSchemeSpecificPart() : null;
    }
	
	/**
     * 安装后加入已安装list，卸载后从list中移除
     * @param packageName
     */
    private synchronized void updateAppList(String action, String packageName) {
    	// PACKAGE_CHANGED and PACKAGE_INSTALL broadcasts match neither branch, so they leave the
    	// list unchanged.
    	if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
    		AppInfo entry = this.getAppInfo(packageName);
    		if (entry != null)
    			mAppInfos.add(entry);
    	} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
    		for (int i = 0; i < mAppInfos.size(); i++) {
				// Removes only the first entry with that package name.
				if (mAppInfos.get(i).packageName.equals(packageName)) {
					mAppInfos.remove(i);
					break;
				}
			}
    	} 
    }
    
    
    /**
     * 安装成功后，删除apk
     * @param packageName
     */
    private void deleteApkAfterInstalled(String packageName) {
		// getDownloadService may only start a bind and return null, in which case nothing is
		// deleted.
		DownloadService aDownloadService = App.getContext().getDownloadService();
		if (aDownloadService != null) {
			// Looks up the downloaded task for the installed package; its apk file is deleted
			// before the task is removed.
			Task aTaskInfo = aDownloadService.getInstalledTaskInfo(packageName);
			if (aTaskInfo != null) {
				// 删除apk
				FileUtil.delFile(aTaskInfo.getFullPath());
				// 移除任务
				aDownloadService.delDownloaded(aTaskInfo.getItemId());
				//更新下载游戏页
				ViewCallBack.instance.doDownloadEndCallback();
				// 显示通知
				NoticeUtil.showAutoInstalledNotice(mContext);
			}
		}
    }
	
    
	public class PackageIntentReceiver extends BroadcastReceiver {
		final AppListLoader mLoader;

		public PackageIntentReceiver(AppListLoader loader) {
			mLoader = loader;
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
			filter.addAction("android.intent.action.PACKAGE_INSTALL");
			// The "package" data scheme is required, because package broadcasts carry package:
			// URIs and a filter without that scheme does not match them.
			filter.addDataScheme("package");
			mContext.registerReceiver(this, filter);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			String packageName = getPackageName(intent);

			// Without a handler argument, registerReceiver delivers on the main thread;
			// updateAppList is synchronized on the loader, so it waits while a scan holds the
			// lock.
			updateAppList(action, packageName);
		}
	}
	
	public void reset() {
		// The null check makes a second call do nothing.
		if (mPackageObserver != null) {
			mContext.unregisterReceiver(mPackageObserver);
			mPackageObserver = null;
		}
	}
}
