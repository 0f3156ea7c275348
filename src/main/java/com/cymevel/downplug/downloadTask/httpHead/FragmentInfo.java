/*
 * Immutable result of HeaderParse.parseHeader; sizes are -1 when the header is missing or not a
 * number.
 */
package com.cymevel.downplug.downloadTask.httpHead;

/** What a response's headers tell about the body: whole file size, this body's length, chunked or not. */
public class FragmentInfo {
	private long mFileSize;
	/**
	 * Length of this body alone, which for a ranged response can be smaller than the file size.
	 */
	private long mContentLength;
	private boolean mChunkMode;

	public FragmentInfo(long aFileSize, long aContentLength, boolean aChunkMode) {
		mFileSize = aFileSize;
		mContentLength = aContentLength;
		mChunkMode = aChunkMode;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public long getContentLength() {
		return mContentLength;
	}

	public boolean isChunkMode() {
		return mChunkMode;
	}
}
