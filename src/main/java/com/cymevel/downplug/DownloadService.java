/*
 * Keeps a bound service's list of unfinished download tasks, starting each one until a
 * configurable running limit is hit and queuing the rest. Tasks report back through process, which
 * saves their status with FinalDbHelper, passes it to two optional listeners and, once a download
 * ends, starts the head of the queue. Packet tasks go on to DownPacket, whose callbacks feed new
 * status codes back through the same save, update and notify steps. taskList is loaded in onBind,
 * so the service must be bound before any other call.
 */
package com.cymevel.downplug;

import android.app.Service;
import android.base.core.base.BasePrompt;
import android.base.core.base.request.BaseRequest;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.core.download.DownPacket;
import com.core.download.DownPacketCallback;
import com.core.process.DownPacketProcess;
import com.lanviRel.FinalDbHelper;
import com.cymevel.downplug.utils.DownPathUtils;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service implements DownloadNotify,
		NetDataCallBack, DownPacketCallback {
	/**
	 * Both listeners get every status passed on by updateProgress; either may be left null, and a
	 * null one is skipped.
	 */
	private DownloadNotify mDownloadNotify;
	private DownloadNotify mAppliactionNotify;

	/**
	 * Null until the first onBind, so any method that walks it before binding fails; later binds
	 * keep the list already in memory.
	 */
	private List<Task> taskList;
	/**
	 * First-in, first-out queue of tasks held back by the running limit; pauseTask and a finished
	 * plain download each try to start its head.
	 */
	private ArrayList<Task> waittingTasks = new ArrayList<Task>();
	private DlServiceBinder serviceBinder = new DlServiceBinder();

	/**
	 * In-process binder: a client reaches this service through getService; getStatusCode always
	 * returns 0 and onTransact only passes the call on.
	 */
	public class DlServiceBinder extends Binder {

		public int getStatusCode() {
			return 0;
		}

		public DownloadService getService() {
			return DownloadService.this;
		}

		@Override
		public boolean onTransact(int code, Parcel data,
				Parcel reply, int flags)
				throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	};

	// 从数据库加载未完成的下载任务列表
	@Override
	public IBinder onBind(Intent intent) {
		if (taskList == null) {
			FinalDbHelper _helper = new FinalDbHelper(this);
			taskList = _helper.getDownloadingHisStoryList();
		}
		if (serviceBinder == null) {
			serviceBinder = new DlServiceBinder();
		}
		return serviceBinder;
	}

	public void setObserver(DownloadNotify aDownloadNodify) {
		mDownloadNotify = aDownloadNodify;
	}

	public void setAppObserver(DownloadNotify aDownloadNodify) {
		mAppliactionNotify = aDownloadNodify;
	}

	/**
	 * Returns 1 on both the new and the known path; a task with no store folder gets the default
	 * path, which may fall back to FileUtil's save path.
	 */
	public synchronized long addTask(Task aTaskInfo) {
		Task _currentTask = aTaskInfo;
		FinalDbHelper _dbHelper = new FinalDbHelper(this);

		if (TextUtil.isEmpty(_currentTask.getStoreFolder())) {
			_currentTask.setStoreFolder(getDefaultStorePath());
		}

		// Known by item id. A new task is saved and announced. A known task keeps its
		// in-memory instance and only takes the new URL.
		if (getDownloadingTask(aTaskInfo.getItemId()) == null) {
			_dbHelper.addTask(aTaskInfo);
			_currentTask.resetDownloadSize();
			taskList.add(_currentTask);
			BasePrompt.requestDownloadBegin(this, this,
					getBaseRequest(_currentTask));
		} else {
			_currentTask = getDownloadingTask(aTaskInfo.getItemId());
			_currentTask.updateDownloadUrl(aTaskInfo.getUrl());
			_currentTask.resetDownloadSize();
			_dbHelper.updateTask(_currentTask);
		}

		_currentTask.setTaskStartTime(System.currentTimeMillis());
		_currentTask.setDownloadNotify(this);
		// The running count holds this task too unless it is paused or queued, so it starts only
		// while the other running tasks are below the limit.
		if (getDownloadingeRunningSize() - (_currentTask.isPause() ? 0 : 1) < getDefaultMaxTaskCnt()) {
			_currentTask.startDownload(this);
		} else {
			// The queued task gets error status 1, which startTask checks so that it does not add
			// the same task to the queue a second time.
			waittingTasks.add(_currentTask);
			_currentTask.getStatus().setErrorStatus(1);
			_currentTask.setControlStatus(0);
			_currentTask.waitToDownload(this);
		}
		return 1;
	}

	/**
	 * Returns true only when the task was found and started; when the limit is full the task waits
	 * and false comes back.
	 */
	public synchronized boolean startTask(String aItemId) {
		boolean _returnCode = false;
		Task _taskInfo = getDownloadingTask(aItemId);
		// An id not in taskList starts nothing and is not queued.
		if (canAddToDownload()) {
			if (_taskInfo != null) {
				_taskInfo.setDownloadNotify(this);

				_taskInfo.startDownload(this);
				_returnCode = true;
			} else {
				_returnCode = false;
			}
		} else if (_taskInfo != null) {
			// 对于waitting中的进行挂起
			if (_taskInfo.getErrorStatus() != 1) {
				waittingTasks.add(_taskInfo);
			}
			_taskInfo.waitToDownload(this);

			_returnCode = false;
		}
		return _returnCode;
	}

	public synchronized boolean pauseTask(String aItemId) {
		boolean _returnCode = false;
		// Every task whose trimmed id matches is paused, not just the first.
		for (Task _task : taskList) {
			if (_task.getItemId().trim().equals(aItemId.trim())) {
				_task.pauseDownload();
				_returnCode = true;
			}
		}

		// This runs whether or not a task matched. The head leaves the queue only when it starts;
		// while the limit is still full it stays first in line.
		if (waittingTasks.size() > 0 && startTask(waittingTasks.get(0).getItemId())) {
			waittingTasks.remove(0);
		}

		return _returnCode;
	}

	public synchronized boolean delTask(String aItemId) {
		// 查找该下载task,pause,从下载列表里删除
		boolean _returnCode = false;

		Task _delTaskInfo = null;
		for (Task _taskInfo : taskList) {
			if (_taskInfo.getItemId().trim().equals(aItemId.trim())) {
				// pauseTask may start the head of the queue here, before this task leaves the
				// lists; only the first match is deleted.
				pauseTask(aItemId);
				_taskInfo.deleteDownload();
				_delTaskInfo = _taskInfo;
				break;
			}
		}

		// Taking the task out of the queue as well keeps a later pause or completion from starting
		// a deleted task.
		if (_delTaskInfo != null && waittingTasks.contains(_delTaskInfo)) {
			waittingTasks.remove(_delTaskInfo);
		}

		if (_delTaskInfo != null) {
			taskList.remove(_delTaskInfo);
			delDownloadingInDb(aItemId);
			_returnCode = true;
		}
		return _returnCode;
	}

	private void delDownloadingInDb(String aItemId) {
		FinalDbHelper _helper = new FinalDbHelper(this);
		_helper.delTask(aItemId);
	}

	/**
	 * Deletes only the database row for the id; taskList and the queue are left unchanged.
	 */
	public void delDownloaded(String aItemId) {
		FinalDbHelper _helper = new FinalDbHelper(this);
		_helper.delTask(aItemId);

	}

	public final List<Task> getDownloadinges() {
		// Hands out the live list, so a caller's changes show up in the service's own bookkeeping.
		return taskList;
	}

	/**
	 * Counts the tasks in taskList whose isPause is false, whatever their other status; addTask
	 * and canAddToDownload compare this count with the limit.
	 */
	public final int getDownloadingeRunningSize() {
		int size = 0;
		for (Task aTaskInfo : taskList) {
			if (aTaskInfo.isPause()) {
				continue;
			}
			size++;
		}
		return size;
	}

	// 根据database读取已下载列表
	public List<Task> getDownloadedes() {
		FinalDbHelper _helper = new FinalDbHelper(this);
		return _helper.getDownloadedList();
	}

	// 根据itemId查找到TaskInfo
	public Task getTaskInfo(String aItemId) {
		// The id is cut at its first hyphen, then looked up in memory first and in the database's
		// downloaded rows second; null when neither has it.
		String itemId = getItemId(aItemId);
		Task taskInfo = getDownloadingTask(itemId);
		if (taskInfo == null) {
			taskInfo = getDownloadedTask(itemId);
		}
		return taskInfo;
	}

	public static String getItemId(String itemId) {
		if (TextUtil.isEmpty(itemId)) {
			return "";
		} else {
			// For example "1234-5" gives "1234"; an id with no hyphen comes back whole.
			return itemId.split("-")[0];
		}
	}

	public Task getDownloadingTask(String aItemId) {
		Task _returnTask = null;
		// There is no break, so with duplicate ids the last match wins; null when nothing matches.
		for (Task _task : taskList) {
			if (_task.getItemId().trim().equals(aItemId.trim())) {
				_returnTask = _task;
			}
		}
		return _returnTask;
	}

	// 根据database转化
	public Task getDownloadedTask(String aItemId) {
		Task _taskInfo = null;
		FinalDbHelper _helper = new FinalDbHelper(this);
		// Each call reads the whole downloaded list from the database and scans it for the first
		// trimmed match.
		List<Task> _downloadedList = _helper.getDownloadedList();
		for (Task _task : _downloadedList) {
			if (_task.getItemId().trim().equals(aItemId.trim())) {
				_taskInfo = _task;
				break;
			}
		}
		return _taskInfo;
	}

	public boolean updateStorePath(String aItemId, String aPath,
			String aFileName) {
		FinalDbHelper _helper = new FinalDbHelper(this);
		int _code = _helper.updateDownloadedStorePath(aItemId, aPath, aFileName);
		// True when the helper answers 0, which its update method returns every time.
		return _code == 0;
	}

	// 终止，断点等
	public void doQuitSaveTask() {
		// The queue is emptied first, so no pauseTask starts a queued task. Status 2 is set only
		// after the pause and is then saved.
		waittingTasks.clear();
		for (Task taskInfo : taskList) {
			pauseTask(taskInfo.getItemId());
			TaskStatus aTaskStatus = taskInfo.getStatus();
			aTaskStatus.setErrorStatus(2);
			updataDatabase(aTaskStatus);
		}
	}

	// 在下载完成或者下载终止时，都要对正在下载和下载历史进行更新状态
	@Override
	public void process(TaskStatus aTaskStatus) {
		// Statuses of 1 and above are saved before branching; for 4 this must come first so
		// doDownloadedUpdate can find the row among the downloaded ones.
		if (1 <= aTaskStatus.getErrorStatus()) {
			updataDatabase(aTaskStatus);
		}

		if (4 == aTaskStatus.getErrorStatus()) {
			// Zip data files become -3 and patch files -1 and go on to packet handling; only plain
			// files finish here and free a slot for the queue.
			if (aTaskStatus.isFlZipDataFile()) {
				doPacketUpdate(aTaskStatus, -3);
			} else if (aTaskStatus.isFlBaspatchFile()) {
				doPacketUpdate(aTaskStatus, -1);
			} else {
				doDownloadedUpdate(aTaskStatus);
				updateProgress(aTaskStatus);
				if (waittingTasks.size() > 0) {
					startTask(waittingTasks.get(0).getItemId());
					waittingTasks.remove(0);
				}
			}
		} else {
			updateProgress(aTaskStatus);
		}
	}

	/**
	 * Because status is set to a value other than 4 first, doDownloadedUpdate only updates the
	 * in-memory task; the database and listeners follow, then DownPacket gets the status.
	 */
	public void doPacketUpdate(TaskStatus aTaskStatus, int status) {
		aTaskStatus.setErrorStatus(status);
		doDownloadedUpdate(aTaskStatus);
		updataDatabase(aTaskStatus);
		updateProgress(aTaskStatus);
		DownPacket _packet = new DownPacket(this, this, this);
		_packet.doInstallNotify(aTaskStatus);
	}

	private void updataDatabase(TaskStatus aTaskStatus) {
		FinalDbHelper _helper = new FinalDbHelper(this);
		_helper.updateStatusInfo(aTaskStatus);
	}

	private void updateProgress(TaskStatus aTaskStatus) {
		if (mDownloadNotify != null) {
			mDownloadNotify.process(aTaskStatus);
		}
		if (mAppliactionNotify != null) {
			mAppliactionNotify.process(aTaskStatus);
		}
	}

	/**
	 * For status 4 the database row must already hold 4, or getDownloadedTask finds nothing to
	 * build the end request from.
	 */
	private void doDownloadedUpdate(TaskStatus aTaskStatus) {
		// 下载完成时从内存的下载列表移除，否则更新下载中任务的状态
		if (4 == aTaskStatus.getErrorStatus()) {
			Task taskInfo = getDownloadedTask(aTaskStatus.getItemId());
			BasePrompt.requestDownloadEnd(this, this, getBaseRequest(taskInfo));
			removeDownloading(aTaskStatus.getItemId());
		} else {
			updateDownloadingStatus(aTaskStatus);
		}
	}

	/**
	 * Unlike the other lookups, ids are compared without trimming, and only the first match is
	 * updated.
	 */
	private void updateDownloadingStatus(TaskStatus aTaskStatus) {
		for (Task _taskInfo : taskList) {
			if (_taskInfo.getItemId().equals(aTaskStatus.getItemId())) {
				_taskInfo.setErrorStatus(aTaskStatus.getErrorStatus());
				break;
			}
		}
	}

	// 移除该下载任务列表，注意，此时数据库应该已经更新为下载完成了
	private void removeDownloading(String aItemId) {
		// 在下载列表中查找到这个，从列表中移除，在下载完成dp中应该已经存在
		Task _delTaskInfo = null;
		for (Task _taskInfo : taskList) {
			if (_taskInfo.getItemId().trim().equals(aItemId.trim())) {
				_delTaskInfo = _taskInfo;
				break;
			}
		}

		if (_delTaskInfo != null) {
			taskList.remove(_delTaskInfo);
		}
	}

	public Task getInstalledTaskInfo(String packageName) {
		FinalDbHelper _helper = new FinalDbHelper(this);
		return _helper.getInstalledTaskInfo(packageName);
	}

	// 初始化路径管理
	public void setDefaultStorePath(String aDefaultPath) {
		DownPathUtils.pathUtils.setDefaultStorePath(this, aDefaultPath);
	}

	/**
	 * A stored path that cannot be written to is swapped for FileUtil's save path.
	 */
	public String getDefaultStorePath() {
		String _storePath = DownPathUtils.pathUtils.getDefaultStorePath(this);
		File _tFile = new File(_storePath);
		if (!_tFile.canWrite()) {
			_storePath = FileUtil.getSavePath();
		}
		return _storePath;
	}

	public void setDefaultMaxTaskCnt(int aMaxTaskCnt) {
		DownPathUtils.pathUtils.setDefaultMaxTaskCnt(this, aMaxTaskCnt);
	}

	public int getDefaultMaxTaskCnt() {
		return DownPathUtils.pathUtils.getDefaultMaxTaskCnt(this);
	}

	/**
	 * Fills columnId from the task's column id and downloadUrl from its item id.
	 */
	private BaseRequest getBaseRequest(Task taskInfo) {
		BaseRequest baseRequest = new BaseRequest();
		baseRequest.columnId = taskInfo.getColumnId();
		baseRequest.downloadUrl = taskInfo.getItemId();
		return baseRequest;
	}

	/**
	 * The request callbacks from BasePrompt are ignored: results, errors and protocol errors all
	 * do nothing.
	 */
	@Override
	public void onResult(ResponseData aData) {

	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {

	}

	@Override
	public void onProtocolError(ResponseData aData) {

	}

	@Override
	public void doPacketProcess(TaskStatus aTaskStatus, DownPacketProcess aProcess) {
		doDownPackageCallback(aTaskStatus, aProcess);

	}

	@Override
	public void doPacketSuccess(TaskStatus aTaskStatus) {
		doDownPacketUpdate(aTaskStatus, 4);

	}

	@Override
	public void doPacketFail(TaskStatus aTaskStatus,
			DownPacketProcess aError) {
		doDownPackageCallback(aTaskStatus, aError);
	}

	/**
	 * DECOMPRESS and BASPATCH map to 4, DECOMPRESS_ERROR to -4 and BASPATCH_ERROR to -2; any other
	 * step changes nothing.
	 */
	private void doDownPackageCallback(TaskStatus aTaskStatus,DownPacketProcess aProcess){
		switch (aProcess){
			case DECOMPRESS:{
				doDownPacketUpdate(aTaskStatus, 4);
			}break;
			case DECOMPRESS_ERROR:{
				doDownPacketUpdate(aTaskStatus, -4);
			}break;
			case BASPATCH:{
				doDownPacketUpdate(aTaskStatus, 4);
			}break;
			case BASPATCH_ERROR:{
				doDownPacketUpdate(aTaskStatus, -2);
			}break;
			default:break;
		}
	}
	
	private TaskStatus doDownPacketUpdate(TaskStatus aTaskStatus,
			int status) {
		// Saving before doDownloadedUpdate lets a status of 4 find its downloaded row; that step
		// then removes the task from taskList, while a negative code only updates it.
		aTaskStatus.setErrorStatus(status);
		updataDatabase(aTaskStatus);
		doDownloadedUpdate(aTaskStatus);
		updateProgress(aTaskStatus);
		return aTaskStatus;
	}

	// 计算是否可以下载，用于等待队列的列表处理
	private boolean canAddToDownload() {
		boolean _returnCode = false;
		// With a limit of 3, three non-paused tasks give false; this check does not subtract the
		// task being started, unlike addTask.
		if (getDownloadingeRunningSize() < getDefaultMaxTaskCnt()) {
			_returnCode = true;
		}
		return _returnCode;
	}
}
