/*
 * Holds one download's stored description (identity, source URL, store folder and file name, HTTP
 * validation headers, sizes and times) together with its live state, and drives a DownloadThread
 * for it. startDownload, waitToDownload, pauseDownload and deleteDownload set controlStatus and
 * create, reuse or drop the thread under the instance lock. Progress arrives through
 * updateProcessInfo, which copies the values into a TaskStatus snapshot and into the fields, drops
 * the thread once the status reaches 5 or more, and hands the snapshot to the registered
 * DownloadNotify. getUiStatus and isPause combine controlStatus with the last reported status for
 * display.
 */
package com.cymevel.downplug;

import com.cymevel.downplug.downloadTask.DownLoadState;

import java.io.File;

import net.tsz.afinal.annotation.sqlite.Id;

public class Task {

    /**
     * The afinal sqlite annotation makes id the primary key of the stored row.
     */
    @Id
    protected int     id;
    protected String  itemId;
    protected String  name;
    protected String  folderType;
    protected String  url;
    protected String  storeFolder;
    protected String  columnId;
    protected String  pkgName;
    protected Boolean isVisible;
    protected Boolean isWifiTask;
    protected String  iconUrl;
    protected String  sort;
    protected String  httpTag;
    protected String  httpRefere;
    protected String  httpLastModify;
    protected long    downloadSize;
    protected long    fileSize;
    protected String  storeFileName;
    protected long    taskStartTime;
    protected long    taskFinishedTime;
    /**
     * Values set in this class: 0 in waitToDownload, 1 in startDownload, 2 in pauseDownload, 4 in
     * deleteDownload.
     */
    protected int     controlStatus;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setFolderType(String folderType) {
        this.folderType = folderType;
    }

    public String getFolderType() {
        return folderType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setStoreFolder(String storeFolder) {
        this.storeFolder = storeFolder;
    }

    public String getStoreFolder() {
        return storeFolder;
    }

    public void setIsWifiTask(Boolean isWifiTask) {
        this.isWifiTask = isWifiTask;
    }

    public Boolean getIsWifiTask() {
        return isWifiTask;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort() {
        return sort;
    }

    public void setHttpRefere(String httpRefere) {
        this.httpRefere = httpRefere;
    }

    public String getHttpRefere() {
        return httpRefere;
    }

    public void setHttpTag(String httpTag) {
        this.httpTag = httpTag;
    }

    public String getHttpTag() {
        return httpTag;
    }

    public void setHttpLastModify(String httpLastModify) {
        this.httpLastModify = httpLastModify;
    }

    public String getHttpLastModify() {
        return httpLastModify;
    }

    public void setStoreFileName(String storeFileName) {
        this.storeFileName = storeFileName;
    }

    public String getStoreFileName() {
        return storeFileName;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setControlStatus(int controlStatus) {
        this.controlStatus = controlStatus;
    }

    public int getControlStatus() {
        return controlStatus;
    }

    public void setTaskStartTime(long taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public long getTaskFinishedTime() {
        return taskFinishedTime;
    }

    public void setTaskFinishedTime(long taskFinishedTime) {
        this.taskFinishedTime = taskFinishedTime;
    }

    public long getTaskStartTime() {
        return taskStartTime;
    }

    public void setRunningErrorCode(int runningErrorCode) {
        this.runningErrorCode = runningErrorCode;
    }

    public int getRunningErrorCode() {
        return runningErrorCode;
    }

    /**
     * Last status passed to updateProcessInfo: 4 marks a finished download and 5 or more an ended
     * thread; startDownload resets it to 0 and waitToDownload sets it to 1.
     */
    private int mErrorStatus;

    private int mSpeed;

    private int runningErrorCode;

    public int mState = 0;

    public boolean isShow = false;

    public DownLoadState downState;

    private DownloadNotify mDownloadNotify;
    private DownloadThread mDownloadThread;

    /**
     * Only the five-argument constructor creates this, so after the no-argument constructor
     * getStatus returns null until the first updateProcessInfo.
     */
    private TaskStatus mStatus;

    public Task() {
    }

    protected DownloadNotify getDownloadNotify() {
        return mDownloadNotify;
    }

    protected void setDownloadNotify(DownloadNotify aDLNotify) {
        mDownloadNotify = aDLNotify;
    }

    /**
     * Keeps an existing thread or builds one bound to this task, then sets status 0 before
     * starting, so getUiStatus stops showing a stale end state such as 5.
     */
    protected synchronized void startDownload(DownloadService aDService) {
        if (mDownloadThread == null) {
            mDownloadThread = new DownloadThread(aDService, this);
        }
        controlStatus = 1;
        mErrorStatus = 0;
        mDownloadThread.startDownload();
    }

    /**
     * Stops the thread and drops it, so the next startDownload or waitToDownload builds a new one;
     * controlStatus 2 makes getUiStatus answer 2 whatever is reported later.
     */
    protected synchronized void pauseDownload() {
        controlStatus = 2;
        if (mDownloadThread != null) {
            mDownloadThread.stopDownload();
        }
        mDownloadThread = null;

    }

    /**
     * Same steps as pauseDownload but marks controlStatus 4, so getUiStatus goes back to the
     * reported status.
     */
    protected synchronized void deleteDownload() {
        controlStatus = 4;
        if (mDownloadThread != null) {
            mDownloadThread.stopDownload();
        }
        mDownloadThread = null;
    }

    /**
     * Status 1 with controlStatus 0 marks a queued task; isPause counts status 1, so a waiting
     * task reads as paused.
     */
    protected synchronized void waitToDownload(DownloadService aDService) {
        if (mDownloadThread == null) {
            mDownloadThread = new DownloadThread(aDService, this);
        }
        mErrorStatus = 1;
        controlStatus = 0;
        mDownloadThread.waitDownload();
    }

    public Task(String aItemId, String aName, String aType, String aUrl,
                boolean aIsWifiTask) {
        itemId = aItemId;
        name = aName;
        folderType = aType;
        url = aUrl;
        isWifiTask = aIsWifiTask;
        // The snapshot carries the same item id as the task.
        mStatus = new TaskStatus(aItemId);
    }

    protected void updateDownloadUrl(String aDownloadUrl) {
        url = aDownloadUrl;
    }

    public void addMoreInfo(String aColumnId, String aPkgName, String aIconUrl,
                            boolean aIsVisible) {
        columnId = aColumnId;
        pkgName = aPkgName;
        isVisible = aIsVisible;
        iconUrl = aIconUrl;
    }

    public void addSort(String sort) {
        this.sort = sort;
    }

    /**
     * Fills the snapshot before the fields and notifies last, so the listener sees this call's
     * values; the listener gets the same TaskStatus instance on every call, changed in place.
     */
    public void updateProcessInfo(String aFileName, long aFileSize,
                                  long downloadedSize, int aRunningStatus, int aSpeed, int aErrorStatus) {
        // Covers tasks built with the no-argument constructor.
        if (mStatus == null) {
            mStatus = new TaskStatus(itemId);
        }
        mStatus.setDownloadSize(downloadedSize);
        mStatus.setErrorStatus(aErrorStatus);
        mStatus.setFileSize(aFileSize);
        mStatus.setRunningStatus(aRunningStatus);
        mStatus.setSpeed(aSpeed);
        mStatus.setStoreFileName(aFileName);

        mSpeed = aSpeed;
        storeFileName = aFileName;
        mErrorStatus = aErrorStatus;
        downloadSize = downloadedSize;
        fileSize = aFileSize;
        // status 4: download finished
        if (4 == mErrorStatus) {
            // Only status 4 stamps a finish time, kept both in the field and in the snapshot.
            taskFinishedTime = System.currentTimeMillis();

            mStatus.setTaskFinishedTime(taskFinishedTime);
        }
        // status 5 and above: the download thread has ended
        if (mErrorStatus >= 5) {
            // Dropping the thread makes the next startDownload build a new one. Taken under the
            // lock that startDownload and waitToDownload hold, so it never lands inside them.
            synchronized (this) {
                mDownloadThread = null;
            }
        }
        if (mDownloadNotify != null) {
            mDownloadNotify.process(mStatus);
        }
    }

    public void addCheckInfo(String aTag, String aRefere, String aLastModify) {
        httpTag = aTag;
        httpRefere = aRefere;
        httpLastModify = aLastModify;
    }

    // A paused control status takes precedence over the running status
    public int getUiStatus() {
        // With controlStatus 2 and reported status 3 this returns 2; with controlStatus 1 and
        // status 3 it returns 3.
        if (2 != controlStatus) {
            return mErrorStatus;
        } else {
            return 2;
        }
    }

    public boolean isPause() {
        int _aStatus = getUiStatus();
        // Status 1, 2, or 5 and above counts as paused; 0, 3 and 4 do not, so a finished task (4)
        // is not paused.
        if ((2 == _aStatus)
                || (_aStatus >= 5)
                || (1 == _aStatus)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when no folder is set and adds a separator only when missing: folder "/a/b" or
     * "/a/b/" with file "x.apk" both give "/a/b/x.apk".
     */
    public String getFullPath() {
        String _fullPath = null;
        String _folder = getStoreFolder();
        if (_folder != null) {
            if (_folder.endsWith(File.separator)) {
                _fullPath = getStoreFolder() + storeFileName;
            } else {
                _fullPath = getStoreFolder() + File.separator + storeFileName;
            }
        }
        return _fullPath;
    }

    public void setType(String type) {
        folderType = type;
    }

    public String getType() {
        return folderType;
    }

    public void setMiniUrl(String aUrl) {
        url = aUrl;
    }

    /**
     * Unboxes the Boolean field, so a null value (as after the no-argument constructor) throws
     * NullPointerException.
     */
    public boolean isIsWifiTask() {
        return isWifiTask;
    }

    /**
     * Unboxing as in isIsWifiTask: a null field throws.
     */
    public boolean isIsVisible() {
        return isVisible;
    }

    public int getSpeed() {
        return mSpeed;
    }

    public int getErrorStatus() {
        return mErrorStatus;
    }

    public void setErrorStatus(int mErrorStatus) {
        this.mErrorStatus = mErrorStatus;
    }

    public TaskStatus getStatus() {
        return mStatus;
    }

    /**
     * Clears only the field; the snapshot keeps its old size until the next updateProcessInfo.
     */
    public void resetDownloadSize() {
        downloadSize = 0;
    }

    /**
     * Changes only the name used by getFullPath; the snapshot keeps the old name.
     */
    public void updateStorePath(String aNewStoreName) {
        storeFileName = aNewStoreName;
    }

}
