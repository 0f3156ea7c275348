/*
 * Persists download tasks in one FinalDb file, keyed by item id, for the download service. Writes
 * build Task rows and match them with a quoted itemId clause; reads filter on runningErrorCode, 4
 * marking rows in the downloaded list. Every row read is copied field by field into a fresh Task.
 */
package com.lanviRel;

import android.content.Context;

import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class FinalDbHelper {
	private static final String DB_NAME = "finaldownload.db";
	/**
	 * Static and shared by all instances: each constructor replaces it with FinalDb.create for the
	 * same file name.
	 */
	private static FinalDb db;

	public FinalDbHelper(Context context) {
		db = FinalDb.create(context, DB_NAME);
	}

	// 更新下载文件路径
	public int updateDownloadedStorePath(String aItemId, String aPath,
			String aFileName) {
		Task aInfo = new Task();
		aInfo.setStoreFileName(aFileName);
		aInfo.setStoreFolder(aPath);
		aInfo.setItemId(aItemId);
		db.update(aInfo, "itemId=" + toSqlLiteral(aItemId));
		return 0;
	}

	public long addTask(Task aTaskInfo) {
		db.save(aTaskInfo);
		return 1;
	}

	public int updateStatusInfo(TaskStatus aStatusInfo) {
		// A partial Task is built from the status: the file name is set only when it is non-null,
		// and the finished time only when it is above 0.
		Task aTaskInfo = new Task();
		if (aStatusInfo.getStoreFileName() != null) {
			aTaskInfo.setStoreFileName(aStatusInfo.getStoreFileName());
		}
		aTaskInfo.setDownloadSize(aStatusInfo.getDownloadSize());
		aTaskInfo.setFileSize(aStatusInfo.getFileSize());
		aTaskInfo.setRunningErrorCode(aStatusInfo.getErrorStatus());
		aTaskInfo.setItemId(aStatusInfo.getItemId());
		if (aStatusInfo.getTaskFinishedTime() > 0) {
			aTaskInfo.setTaskFinishedTime(aStatusInfo.getTaskFinishedTime());
		}
		db.update(aTaskInfo, "itemId=" + toSqlLiteral(aStatusInfo.getItemId()));
		return 1;
	}

	public int updateTask(Task aTaskInfo) {
		db.update(aTaskInfo, "itemId=" + toSqlLiteral(aTaskInfo.getItemId()));
		return 1;
	}

	public int delTask(String aItemId) {
		// Deletes every row with this item id and always returns 0.
		db.deleteByWhere(Task.class, "itemId=" + toSqlLiteral(aItemId));
		return 0;
	}

	// 获取下载进行中和暂停的下载列表
	public List<Task> getDownloadingHisStoryList() {

		// Loads all rows and keeps those whose code is not 4, so paused and failed tasks come back
		// too.
		List<Task> list = db.findAll(Task.class);

		List<Task> result = new ArrayList<Task>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getRunningErrorCode() != 4) {
				result.add(getValues(list.get(i)));
			}
		}

		return result;
	}

	// 获取等待下载列表
	public List<Task> getWaitLoadList() {

		List<Task> list = db.findAll(Task.class);

		List<Task> result = new ArrayList<Task>();
		for (int i = 0; i < list.size(); i++) {
			int runErrorCode = list.get(i).getRunningErrorCode();
			// Like the downloading list but also skips rows with code 1.
			if (runErrorCode != 4 && runErrorCode != 1) {
				result.add(getValues(list.get(i)));
			}

		}

		return result;
	}

	// 获取已下载完成的列表
	public List<Task> getDownloadedList() {
		// Only rows with code 4, ordered by taskFinishedTime.
		List<Task> list = db.findAllByWhere(Task.class, "runningErrorCode = 4",
				"taskFinishedTime");
		List<Task> result = new ArrayList<Task>();
		for (int i = 0; i < list.size(); i++) {
			result.add(getValues(list.get(i)));
		}
		return result;
	}

	// 根据包名查询是否已经下载完成
	public Task getInstalledTaskInfo(String packageName) {
		String findValueString = "pkgName = " + toSqlLiteral(packageName);
		// Only the first match is used; with none the answer is null, not downloaded.
		List<Task> list = db.findAllByWhere(Task.class, findValueString);
		if (list.isEmpty())
			return null;
		return getValues(list.get(0));
	}

	// 转为带引号的SQL字符串常量，单引号加倍转义
	private static String toSqlLiteral(String value) {
		// For example O'Neil becomes 'O''Neil'; a null value becomes the literal 'null' through
		// String.valueOf.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	// 把任务的各字段复制到新的Task对象中返回
	private Task getValues(Task aTaskInfo) {
		String _itemid = aTaskInfo.getItemId();
		String _nameInUi = aTaskInfo.getName();
		String _folderType = aTaskInfo.getFolderType();
		String _url = aTaskInfo.getUrl();
		String _storeFolder = aTaskInfo.getStoreFolder();
		boolean _isWifiTask = aTaskInfo.getIsWifiTask();
		String _columnId = aTaskInfo.getColumnId();
		String _pkgName = aTaskInfo.getPkgName();
		boolean _isVisible = aTaskInfo.getIsVisible();
		String _iconUrl = aTaskInfo.getIconUrl();
		String _httpTag = aTaskInfo.getHttpTag();
		String _httpRefere = aTaskInfo.getHttpRefere();
		String _httpLastModify = aTaskInfo.getHttpLastModify();
		long _finishedTime = aTaskInfo.getTaskFinishedTime();
		long _taskStartTime = aTaskInfo.getTaskStartTime();
		String _sort = aTaskInfo.getSort();

		String _storeFileName = aTaskInfo.getStoreFileName();
		long _fileSize = aTaskInfo.getFileSize();
		long _downloadSize = aTaskInfo.getDownloadSize();
		int _controlStatus = aTaskInfo.getControlStatus();
		int _runningErrorCode = aTaskInfo.getRunningErrorCode();

		// The process info gets 0 as its fifth argument instead of a value read from the row.
		Task rsItem = new Task(_itemid, _nameInUi, _folderType, _url,
				_isWifiTask);
		rsItem.setStoreFolder(_storeFolder);
		rsItem.addMoreInfo(_columnId, _pkgName, _iconUrl, _isVisible);
		rsItem.updateProcessInfo(_storeFileName, _fileSize, _downloadSize,
				_controlStatus, 0, _runningErrorCode);
		rsItem.setTaskStartTime(_taskStartTime);
		rsItem.addSort(_sort);
		rsItem.setTaskFinishedTime(_finishedTime);
		rsItem.addCheckInfo(_httpTag, _httpRefere, _httpLastModify);
		return rsItem;
	}
}
