/*
 * Mutable record of one download, keyed by an item id fixed at construction. The downloader sets
 * its fields through setters. Both suffix checks read storeFileName, so setStoreFileName changes
 * how DownPacket treats the file; after a patch, the new .apk name makes it neither kind.
 */
package com.cymevel.downplug;

/**
 * The last reported state of a download task. A finished file named *.zip is a data packet to
 * unpack, one named *.patch a bsdiff patch for the installed APK.
 */
public class TaskStatus {
	private static final String ZIP_DATA_SUFFIX = ".zip";
	private static final String BASPATCH_SUFFIX = ".patch";

	/**
	 * DownPacket matches this against stored tasks to find the file's full path.
	 */
	private String itemId;
	private long downloadSize;
	private int errorStatus;
	private long fileSize;
	private String storeFileName;
	private long taskFinishedTime;
	private int runningStatus;
	private int speed;

	public TaskStatus(String aItemId) {
		itemId = aItemId;
	}

	public String getItemId() {
		return itemId;
	}

	public long getDownloadSize() {
		return downloadSize;
	}

	public void setDownloadSize(long downloadSize) {
		this.downloadSize = downloadSize;
	}

	public int getErrorStatus() {
		return errorStatus;
	}

	public void setErrorStatus(int errorStatus) {
		this.errorStatus = errorStatus;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	public String getStoreFileName() {
		return storeFileName;
	}

	public void setStoreFileName(String storeFileName) {
		this.storeFileName = storeFileName;
	}

	public long getTaskFinishedTime() {
		return taskFinishedTime;
	}

	public void setTaskFinishedTime(long taskFinishedTime) {
		this.taskFinishedTime = taskFinishedTime;
	}

	public void setRunningStatus(int runningStatus) {
		this.runningStatus = runningStatus;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public boolean isFlZipDataFile() {
		return hasSuffix(ZIP_DATA_SUFFIX);
	}

	public boolean isFlBaspatchFile() {
		return hasSuffix(BASPATCH_SUFFIX);
	}

	private boolean hasSuffix(String aSuffix) {
		// A null name is neither kind. Lowercasing first makes GAME.ZIP match .zip, and no name
		// can satisfy both checks.
		return storeFileName != null && storeFileName.toLowerCase().endsWith(aSuffix);
	}
}
