/*
 * Application subclass that, on startup, begins a background scan of user-installed apps, starts
 * and binds the DownloadService, and configures the image loader. The static getContext exposes
 * the single instance to code outside activities. Download events return through process, as a
 * DownloadNotify, and become handler messages that show or clear notifications and toasts. Upgrade
 * candidates are kept in a list that is re-checked against installed versions every time it is
 * read.
 */
package cn.rallara.game.app;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import cn.rallara.game.utils.notify.NoticeUtil;

import com.rallara.game.callback.ViewCallBack;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.GameNotice;
import com.rallara.protocal.entry.ucenter.Member;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.draralin.lsq.R;
import com.cymevel.downplug.DownloadNotify;
import com.cymevel.downplug.DownloadService;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.apk.AppInfo;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.file.StorageUtil;
import com.cymevel.kit.preferences.PreferencesUtil;

import java.util.ArrayList;

/**
 * 应用程序的 Application 实现类
 */
public class App extends Application implements ServiceConnection,
		DownloadNotify {
	/**
	 * Set in onCreate; the static helpers dereference it, so they must not run before onCreate.
	 */
	private static App instance = null;
	public static String messageForumCount = "";
	private static PreferencesUtil m_preference_util = null;
	private static PreferencesUtil m_setting_pre = null;
	/**
	 * Seconds since the epoch, taken at class load by integer division; for example, 1234567 ms
	 * gives 1234.
	 */
	public static long session_id = System.currentTimeMillis()/1000;

	public static Member member = null;
	private DownloadService mDownloadService = null;
	/**
	 * Set when bindService is requested, not on connection, so doUnbindService unbinds even if the
	 * connection never completed.
	 */
	private boolean isBinder = false;

	private AppListLoader mAppListLoader = null;

	/**
	 * The Application is constructed on the main thread, so this handler runs its messages there,
	 * even when they are sent from download callbacks.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1003:
				// 消除通知
				NoticeUtil.cleanHasDownNotice(instance);
				break;
			case 1005:
				// 存储卡不存在
				AppToast.getToast().show(R.string.error_disk);
				break;
			case 1008:
				// 通知
				NoticeUtil.showHasDownloadNotice(instance, (String) msg.obj);
				break;
			}
		};
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// instance must be set before init, because the helpers and handler cases reached from
		// init use it.
		instance = this;
		init();
	}

	private ArrayList<Resource> mUpdateAppList = null;
	private GameNotice gameNotice = null;

	private void init() {
		mAppListLoader = new AppListLoader(this);
		// The scan runs on a thread pool, and isScan stays true until it finishes.
		mAppListLoader.startScanAppList();

		// gameNotice must exist before binding, because onServiceConnected writes its down_notice.
		gameNotice = new GameNotice();

		// 绑定service
		doBindService();

		StorageUtil.setInternalStorageDirectory(this);
		initImageLoader(this);
	}

	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 绑定service
	 */
	private void doBindService() {
		Intent service = new Intent(this, DownloadService.class);
		// Starting the service before binding keeps it alive after unbinding, since a started
		// service is not destroyed when its last client unbinds.
		startService(service);

		bindService(new Intent(this, DownloadService.class), this,
				Context.BIND_AUTO_CREATE);
		isBinder = true;
	}

	public static App getContext() {
		return instance;
	}

	public static PreferencesUtil getPreUtil(String name) {
		// Builds a new PreferencesUtil on every call and overwrites the static field; unlike
		// getSettingUtil, it caches nothing.
		m_preference_util = new PreferencesUtil(instance, name);
		return m_preference_util;
	}

	public static PreferencesUtil getSettingUtil(Context context) {
		// Created once, lazily; the context passed on later calls is ignored.
		if (m_setting_pre == null) {
			m_setting_pre = new PreferencesUtil(context, getSettingName());
		}
		return m_setting_pre;
	}

	public static String getSettingName() {
		// Appends "_preferences" to the package name; for example, "a.b" gives "a.b_preferences".
		return new StringBuilder(instance.getPackageName()).append(
				"_preferences").toString();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mDownloadService = ((DownloadService.DlServiceBinder) service)
				.getService();
		mDownloadService.setAppObserver(this);

		// Seeds the download notice count with the number of downloads in progress at connect
		// time.
		gameNotice.down_notice = mDownloadService.getDownloadinges().size();

		// 设置同时允许2个apk下载
		mDownloadService.setDefaultMaxTaskCnt(2);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		mDownloadService.setAppObserver(null);
		mDownloadService = null;
	}

	/**
	 * 获取服务
	 * 
	 * @return
	 */
	public DownloadService getDownloadService() {
		// bindService is asynchronous, so the call that starts a bind still returns null; the
		// service only arrives later, in onServiceConnected.
		if (mDownloadService == null) {
			doBindService();
		}
		return mDownloadService;
	}

	@Override
	public void process(TaskStatus taskStatus) {
		int errorStatus = taskStatus.getErrorStatus();
		// Only status codes 4 and 9 are acted on, and every other status is ignored.
		switch (errorStatus) {
		case 4:
			// 下载完成
			Task taskInfo = mDownloadService.getDownloadedTask(taskStatus
					.getItemId());
			// The notification is posted through mHandler rather than shown here, so it runs on
			// the handler's thread.
			Message msg = mHandler.obtainMessage();
			msg.what = 1008;
			msg.obj = taskInfo.getFullPath();
			mHandler.sendMessage(msg);
			ViewCallBack.instance.doDownloadEndCallback();
			break;
		case 9:
			// 存储卡不存在
			mHandler.sendEmptyMessage(1005);
			break;
		}
	}

	/**
	 * 判断扫描是否结束
	 * 
	 * @return
	 */
	public boolean isScan() {
		return mAppListLoader.isScan;
	}

	/**
	 * 获取用户安装程序的列表
	 * 
	 * @return
	 */
	public ArrayList<AppInfo> getUserInstallAppList() {
		return mAppListLoader.getUserInstallAppList();
	}

	/**
	 * 设置扫描已安装程序结束的回调
	 * 
	 * @param callBack
	 */
	public void setOnScanCallBack(AppListLoader.ScanCallBack callBack) {
		mAppListLoader.setOnScanCallBack(callBack);
	}

	public ArrayList<Resource> getUpgradeAppList() {
		// Created empty on the first read when setUpgradeAppList was never called.
		if (mUpdateAppList == null) {
			mUpdateAppList = new ArrayList<Resource>();
		}

		// 每次都重新校验已安装版本
		for (int i = 0; i < mUpdateAppList.size(); i++) {
			Resource resource = mUpdateAppList.get(i);
			AppInfo appInfo = getAppInfo(resource.packageName);

			if (appInfo == null) {
				// 应用已不存在，移除
				mUpdateAppList.remove(i--);
			} else if (appInfo.versionCode == 0 || appInfo.versionName == null) {
				// 版本信息解析失败，移除
				mUpdateAppList.remove(i--);
			} else {
				// For example, installed code 5 against new code 5 removes the entry, while
				// installed 4 against new 5 keeps it.
				int newVersionCode = PackageUtil
						.getVersionCodeInt(resource.version);
				if (appInfo.versionCode >= newVersionCode) {
					// 已安装版本不低于新版本，无需升级
					mUpdateAppList.remove(i--);
				}
			}
		}
		return mUpdateAppList;
	}

	public void setUpgradeAppList(ArrayList<Resource> resourceList) {
		// Keeps the caller's list itself, which later getUpgradeAppList calls prune in place.
		mUpdateAppList = resourceList;
	}

	/**
	 * 根据包名，返回app
	 * 
	 * @param packageName
	 * @return
	 */
	public AppInfo getAppInfo(String packageName) {
		return mAppListLoader.getAppInfo(packageName);
	}

	public GameNotice getGameNotice() {
		if (gameNotice == null)
			gameNotice = new GameNotice();
		return gameNotice;
	}

	@Override
	public void onTerminate() {
		// Releases the service binding and the package receiver registered by the loader.
		doUnbindService();
		mAppListLoader.reset();
		mAppListLoader = null;
	}

	private void doUnbindService() {
		if (isBinder) {
			unbindService(this);
			isBinder = false;
		}
	}

	/**
	 * 获取VersionName
	 * 
	 * @return
	 */
	public static String getVersionName() {
		PackageManager packageManager = instance.getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(
					instance.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageInfo.versionName;
	}
}
