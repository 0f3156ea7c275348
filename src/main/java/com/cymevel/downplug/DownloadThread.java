/*
 * Downloads one task's URL into a temporary file on its own thread, resuming from the bytes
 * already on disk, and reports progress and outcome through the task's updateProcessInfo. run()
 * holds a partial wake lock and loops. On each pass, initRequest opens a fresh GET whose Range
 * header comes from nextFragementSize, and the response code picks a handler. On 200 or 206,
 * readInputStream appends the body and renames the temp file to the task's full path once enough
 * bytes have arrived. The handlers share mErrorCode, mFailedCount, mRedirectCount and
 * mRedirectUrl, and the control methods set mErrorCode and isStopDownload from other threads. A
 * nonzero code or the stop flag ends the loop at its next check.
 */
package com.cymevel.downplug;

import android.content.Context;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.cymevel.downplug.downloadTask.httpHead.FragmentInfo;
import com.cymevel.downplug.downloadTask.httpHead.HeaderParse;
import com.cymevel.downplug.utils.DownPathUtils;
import com.cymevel.downplug.utils.StorePathUtils;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.net.NetUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.util.Random;

public class DownloadThread extends Thread {

	/** 进度刷新的字节阈值 2KB */
	public static final int MIN_PROGRESS_STEP = 2048;
	/** 进度刷新的时间阈值 1s */
	public static final long MIN_PROGRESS_TIME = 1000;
	/** 请求fragment最大长度 */
	private static final int FRAGMENT_MAX_SIZE_GPRS =1024 * 1024;
	public static final int RETRY_FIRST_DELAY = 5;
	/**
	 * redirectCase sets code 12 when the count reaches exactly this value, so the fifth redirect
	 * ends the download.
	 */
	private static final int MAX_REDIRECTS = 5; // can't be more
	private static final int BUFFER_SIZE = 1024;

	private String mContentType = null;
	private String mFileName = null;
	private String mTmpFileName = null;
	private HttpURLConnection mHttp;
	private Task mTaskInfo;
	private Context mContext = null;
	/**
	 * Status of the latest response; readInputStream and clientErrorCase branch on it.
	 */
	private int mResponseCode = 0;
	private int mFailedCount = 0;
	private int mRedirectCount = 0;
	/**
	 * Bytes counted as downloaded. nextFragementSize re-reads it from the temp file before each
	 * request, each successful write adds to it, and it is where the Range starts.
	 */
	private long mByteSoFar = 0;
	/**
	 * Once set, every later request goes to this Location instead of the task URL.
	 */
	private String mRedirectUrl;
	/**
	 * run() stops once mFailedCount exceeds this, so a fifth failure ends the download.
	 */
	private int MAX_RETRIES = 4;
	private Proxy mProxy;
	/**
	 * Upper span of the Range when a proxy is present; clientErrorCase halves it on 413.
	 */
	int mfragmentSize = FRAGMENT_MAX_SIZE_GPRS;
	private FragmentInfo mCurrentFragmentInfo;
	/**
	 * Volatile because the control methods write these from the calling thread while run() reads
	 * them in its loop.
	 */
	private volatile boolean isStopDownload = false;
	private volatile int mErrorCode = 0 ;
	private String mCurrentRefereUrlStr=null; 
	
	/**
	 * DownloadThread's constructor.
	 * 
	 * @param aContext
	 *            Context object
	 * @param aTaskInfo
	 *            Task info class
	 */
	public DownloadThread(Context aContext, Task aTaskInfo) {
		mContext = aContext;
		mTaskInfo = aTaskInfo;
		mByteSoFar =aTaskInfo.getDownloadSize();
		// The temp name comes from the URL, so the same URL resumes into the same file.
		mTmpFileName = initTempFilePath(mTaskInfo);
		// Setting code 9 here makes run() report and stop at its first check.
		if (mTmpFileName == null) { // 无法创建存储目录
			mErrorCode = 9;
			mTaskInfo.updateProcessInfo( mTaskInfo.getStoreFileName(), mTaskInfo.getFileSize(), mTaskInfo.getDownloadSize(),3, 0, mErrorCode);
		} else {

			File file = new File(mTmpFileName);
			// A task with no recorded progress restarts from an empty file; otherwise the file's
			// real length replaces the task's recorded size.
			if(mByteSoFar==0)
				FileUtil.delFile(mTmpFileName);
			if (file.exists()) { // 判断文件+文件名称
				mByteSoFar = file.length();

			}
			mFileName = null;
		}
	}

	/**
	 * Clears the counters and error code so a stopped download can go on. If the thread is already
	 * alive, the loop runs on the calling thread instead.
	 */
	protected synchronized void startDownload() {

		if (!this.isAlive()) {
			isStopDownload = false;
			mRedirectCount = 0;
			mFailedCount = 0;
			mErrorCode = 0;
			this.start();
		} else {
			isStopDownload = false;
			mRedirectCount = 0;
			mFailedCount = 0;
			mErrorCode = 0;
			run();

		}
	}

	/**
	 * run() and readInputStream see the flag at their next check, report code 2 and end.
	 */
	protected synchronized void stopDownload() {
		isStopDownload = true;
		mErrorCode = 2;

	}

	protected synchronized void delDownload() {

		isStopDownload = true;
		mErrorCode = 3;
	}

	/**
	 * The loop that runs here reports code 1 at its first check and returns.
	 */
	protected synchronized void waitDownload() {
		isStopDownload = true;
		mErrorCode = 1;
		run();

	}

	protected synchronized void name() {
		isStopDownload = true;
		mErrorCode = 3;

	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(-1);
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		// Every exit path from run() releases this lock.
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PL_DOWNLOAD_THREAD");
		wakeLock.acquire();
		while (true) {
			Log.d("downLoadThread", "downLoadThread");
			try {

				mCurrentFragmentInfo = null;
				if (2 == mTaskInfo.getControlStatus()) {
					mErrorCode = 2;
				}

				// 已下载完成
				if (4 == mErrorCode) {
					wakeLock.release();
					return;
				}

				if (mTaskInfo.getControlStatus() == 0) {
					mErrorCode = 1;
				}

				// Codes set by a handler on the previous pass, such as 7 or 12, are reported here
				// once before the loop ends.
				if (mErrorCode != 0 || isStopDownload) {
					mTaskInfo.updateProcessInfo(mFileName, mTaskInfo.getFileSize(), mByteSoFar, 3, 0, mErrorCode);
					break;
				}
	// 配置http；获取response；出错终止；判断fragment是否为空；获取文件包括分片的大小

				if (!initRequest()) {
					mErrorCode = 9;
					mTaskInfo.updateProcessInfo(mTaskInfo.getStoreFileName(), mTaskInfo.getFileSize(), mTaskInfo.getDownloadSize(),3, 0, mErrorCode);
									wakeLock.release();
					return;

				}
				// Reading the code sends the request.
				mResponseCode = mHttp.getResponseCode();
				// 500 999 服务器错误
				if (mResponseCode >= 500) {
					serverErrorCase();
				} else if (mResponseCode >= 400) { // 400-499 客户端错误
					clientErrorCase();
				} else if (mResponseCode >= 300) { // 300-399 重定向错误
					redirectCase();
				} else if (mResponseCode >= 200) { // 200-299 成功
					if (NetUtil.isWap(mHttp)) {
						redirectCase();
						// Skips the failure check and the 250 ms pause, so the redirect is
						// requested at once.
						continue;
					}
					mCurrentFragmentInfo = HeaderParse.parseHeader(mHttp);
					if (mCurrentFragmentInfo.isChunkMode()) {
						phoneErrorCase(new Exception("isChunkMode"));
					} else {
						if (206 == mResponseCode || 200 == mResponseCode) {
							// A 200 reply is the whole file, so it replaces the partial data.
							if (200 == mResponseCode)
								mByteSoFar = 0;
							// False means an error or stop was already reported. True means the
							// body ended or a failure may be retried; a finished download has set
							// code 4, which the next pass returns on.
							if (!readInputStream())
								break;
							continue;
						} else {
							phoneErrorCase(new Exception(""));
						}
					}
				} else { // 100-199
					phoneErrorCase(new Exception(""));
				}

			} catch (MalformedURLException e1) {// 多发生在传递进来的url有问题
				phoneErrorCase(e1);
			} catch (IOException e) {// 网络出错或者其他异常
				phoneErrorCase(e);
			}

			// phoneErrorCase has set code 5 by this point. clientErrorCase caps the count at
			// exactly 4, which passes this check, but its code 6 ends the loop at the top.
			if (mFailedCount > MAX_RETRIES) {
				break;
			}

			try {
				Thread.sleep(250);
			} catch (InterruptedException e) {
			}

		}
		// Whatever ended the loop, control status 4 deletes the temp file and reports code 3.
		if (4 == mTaskInfo.getControlStatus()) {
			if (mTmpFileName == null) {
				mTmpFileName = initTempFilePath(mTaskInfo);
			}
			FileUtil.delFile(mTmpFileName);
			mErrorCode = 3;
			mTaskInfo.updateProcessInfo(mFileName, mTaskInfo.getFileSize(), mByteSoFar, 3, 0, mErrorCode);

		}
		wakeLock.release();
	}

	private boolean initRequest() throws MalformedURLException, IOException {
		// The proxy is looked up for every request; it decides the Range form in
		// nextFragementSize.
		mProxy = NetUtil.getApnProxy(mContext);
		if (mHttp != null) {
			closeHttp();
		}

		URL url;

		// When following a redirect, the Referer sent is the redirect URL itself; otherwise it is
		// the task's stored referer, if any.
		mCurrentRefereUrlStr = mRedirectUrl;
		String _urlStr = null;
		if (mRedirectUrl == null) {
			_urlStr = mTaskInfo.getUrl();
		} else {
			_urlStr = mRedirectUrl;
		}

		Random random = new Random(System.currentTimeMillis());
		if (_urlStr.contains("?")) {
			_urlStr = _urlStr + "&random=" + random.nextInt();
		} else {
			_urlStr = _urlStr + "?random=" + random.nextInt();
		}
		url = new URL(_urlStr);
		mHttp = (HttpURLConnection) url.openConnection();
		mHttp.addRequestProperty("Connection", "Keep-Alive");
		if (mCurrentRefereUrlStr != null) {
			mHttp.addRequestProperty("Referer", mCurrentRefereUrlStr);
		} else if (mTaskInfo.getHttpRefere() != null) {
			mHttp.addRequestProperty("Referer", mTaskInfo.getHttpRefere());
		}
		mCurrentRefereUrlStr = url.toString();
		mHttp.setDoOutput(false);
		mHttp.setDoInput(true);
		// Redirects are not followed, so a 3xx reaches redirectCase, which counts them.
		mHttp.setInstanceFollowRedirects(false);

		try {
			// A ProtocolException is ignored; GET is HttpURLConnection's default method anyway.
			mHttp.setRequestMethod("GET");
		} catch (ProtocolException e) {
		}

		return nextFragementSize();
	}

	private boolean readInputStream() {
		int bytesRead = 0;
		byte[] data = new byte[BUFFER_SIZE];
		int _showStep = 0;
		int _speed;
		long alltotalsize = 0;
		long startTime = System.currentTimeMillis();
		long timeLastNotification = startTime;
		// Total Size
		long _fileSize = mCurrentFragmentInfo.getFileSize();
		
		if (mFileName == null) {
			mFileName = getFileNameInHttp();
		}
		while (true) {
			if (-1 == bytesRead) {
				return true;
			}
			if (2 == mTaskInfo.getControlStatus()) {
				mErrorCode = 2;
			}

			if (mErrorCode != 0 || isStopDownload) {
				mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar, 3, 0, mErrorCode);
				return false;
			}

			try {
				// Get inputstream;
				bytesRead = mHttp.getInputStream().read(data);

				if (-1 == bytesRead) {
					// A short body returns true without code 4, so run() asks again from the bytes
					// on disk. A 200 reply is checked against the content length, a 206 reply
					// against the full file size.
					if (200 == mResponseCode) {
						// 200 响应读完后，已下载大小达到内容长度即视为下载完成
						if (mCurrentFragmentInfo.getContentLength() <= mByteSoFar) {
							mErrorCode = 4;
							FileUtil.reNameFile(mTmpFileName, mTaskInfo.getFullPath());
							mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar, 3, 0, mErrorCode);
						}
					} else if (206 == mResponseCode) {
						if (_fileSize <= mByteSoFar) { // 判断文件大小
							mErrorCode = 4;
							FileUtil.reNameFile(mTmpFileName, mTaskInfo.getFullPath());
							mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar, 3, 0, mErrorCode);
						}
					}

					return true;
				}

				// 写数据前把临时文件截断到已下载的长度
				RandomAccessFile file = null;
				try {
					file = new RandomAccessFile(mTmpFileName, "rw");
					// Drops any bytes past mByteSoFar so the append lands there. After a 200 reply
					// mByteSoFar is 0, so a 1500-byte leftover file is cut to 0 before the first
					// 1024 bytes go in.
					file.setLength(mByteSoFar);
				} catch (IOException e) {
				} finally {
					if (file != null) {
						file.close();
					}
				}

				if (write2File(data, bytesRead)) {

					_showStep += bytesRead;    //---两次刷新增量
					mByteSoFar += bytesRead;    //-----当前大小
					alltotalsize+=bytesRead;   //---总大小
					long now = System.currentTimeMillis();
					// The first write reports at once. If no time has passed, the interval is
					// taken as 500 ms, so 1024 bytes gives 1024*1000/500 = 2048 B/s.
					if (startTime == timeLastNotification) { //--判断第一次
						long _interval = now - timeLastNotification;    //--两次刷新之间的时间间隔
						if (_interval <= 0) {
							_interval = 500;
						}

						_speed = (int) (_showStep * 1000 / _interval);  //---------速度
						mErrorCode = 0;
						mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar, 3, _speed, mErrorCode);
						timeLastNotification = now;
					} else if (_showStep > MIN_PROGRESS_STEP || (now - timeLastNotification) > MIN_PROGRESS_TIME) {
						int averageSpeed = (int) (1000 * alltotalsize / (now - startTime)); //---平均速度
						long _interval = now - timeLastNotification;
						if (_interval <= 0) {
							_interval = 500;
						}
						_speed = (int) (_showStep * 1000 / _interval);
						_showStep = 0;
						mErrorCode = 0;
						if (averageSpeed > _speed) {
							mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar, 3, averageSpeed, mErrorCode);
						} else {
							mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar, 3, _speed, mErrorCode);
						}

						timeLastNotification = now;
					}

				} else {
					// A failed write reports code 9 and stops instead of retrying.
					mErrorCode = 9;
					mTaskInfo.updateProcessInfo(mFileName, _fileSize, mByteSoFar, 3, 0, mErrorCode);
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The failure is counted and run() asks again from the bytes on disk, unless
				// phoneErrorCase has already reported too many failures.
				phoneErrorCase(e);
				return mErrorCode == 0;
			}

		}
	}

	/**
	 * Re-reading the file length before each request makes it resume exactly after what was
	 * written. Returns false only when no temp path can be made.
	 */
	private boolean nextFragementSize() {
		boolean rtn = false;
		if (mTmpFileName == null) {
			mTmpFileName = initTempFilePath(mTaskInfo);
		}
		if (mTmpFileName == null) {
			mErrorCode = 9;
			mTaskInfo.updateProcessInfo(mTaskInfo.getStoreFileName(), mTaskInfo.getFileSize(), mTaskInfo.getDownloadSize(),3, 0, mErrorCode);
		} else {
			File file = new File(mTmpFileName);
			mByteSoFar = file.length();
			rtn = true;
		}
		// The range starts at the bytes on disk, where the writes go on. Without a proxy it is
		// open-ended. Through a proxy it is capped at mfragmentSize bytes: with 0 bytes done and
		// 1 MiB, the header is "bytes=0-1048575".
		if (mProxy == null) {
			mHttp.addRequestProperty(
					"Range",
					"bytes=" + mByteSoFar + "-");
		} else {
			mHttp.addRequestProperty(
					"Range",
					"bytes=" + mByteSoFar + "-"
							+ (mByteSoFar + mfragmentSize - 1));
		}
		return rtn;

	}

	private void redirectCase() {
		mRedirectCount++;
		// The task's referer becomes the URL that answered with the redirect.
		mTaskInfo.setHttpRefere(mHttp.getURL().toString());
		mRedirectUrl = mHttp.getHeaderField("Location");
		if (mRedirectUrl == null) {
			mRedirectCount = MAX_REDIRECTS;
		}
		// Too many redirects, or no Location header
		if (MAX_REDIRECTS == mRedirectCount) {
			mErrorCode = 12;
		}
		closeHttp();
	}

	/**
	 * 错误码大于等于500，直接失败退出
	 */
	private void serverErrorCase() {
		mErrorCode = 7;
		closeHttp();
	}

	/**
	 * 错误码400-499，记录失败次数，达到上限则失败
	 */
	private void clientErrorCase() {
		mFailedCount++;
		if (413 == mResponseCode) { // 413错误码
			// Through a proxy, repeated 413 replies shrink the span 1 MiB, 512 KiB, 256 KiB, 128
			// KiB, 64 KiB. At 64 KiB it is at most 100 KiB, which pushes the count to the limit.
			mfragmentSize = mfragmentSize / 2;
			if (mfragmentSize <= 100 * 1024) {
				mFailedCount = MAX_RETRIES;
			}
		} else if (416 == mResponseCode) {
			mFailedCount = MAX_RETRIES;
		}

		// 已下载大小与文件大小一致且文件大小不为零，视为下载完成
		if (mByteSoFar == mTaskInfo.getFileSize() && (0 != mTaskInfo.getFileSize())) {
			mErrorCode = 4;
			FileUtil.reNameFile(mTmpFileName, mTaskInfo.getFullPath());
			mTaskInfo.updateProcessInfo(mTaskInfo.getStoreFileName(), mTaskInfo.getFileSize(), mByteSoFar, 3, 0, mErrorCode);
		} else if (MAX_RETRIES == mFailedCount) {
			mErrorCode = 6;
		}
		closeHttp();
	}

	/**
	 * 手机错误，错误一定次数则退出循环
	 */
	private void phoneErrorCase(Exception e) {
		// With MAX_RETRIES at 4, the fifth call sets code 5, which also makes readInputStream
		// return false.
		mFailedCount++;
		if (mFailedCount > MAX_RETRIES) {
			mErrorCode = 5;
			mTaskInfo.updateProcessInfo(mFileName, mTaskInfo.getFileSize(), mByteSoFar, 3, 0, mErrorCode);
		}
		closeHttp();
	}

	/**
	 * 写数据
	 */
	private boolean write2File(byte[] aFragmentData, int aSize) {
		// Each chunk reopens the file in append mode, which relies on the truncation in
		// readInputStream for its position. Any failure to open, write or close returns false; the
		// loop runs only once.
		boolean fileRecord = true;
		FileOutputStream fos = null;
		while (true) {
			try {
				fos = new FileOutputStream(mTmpFileName, true);
				fos.write(aFragmentData, 0, aSize);
				break;
			} catch (Exception e) {
				fileRecord = false;
				break;
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					fileRecord = false;
				}
			}
		}
		return fileRecord;

	}

	/**
	 * 得到http中的文件名
	 */
	private String getFileNameInHttp() {

		String _inHeaderFileName;
		_inHeaderFileName = HeaderParse.choseFileNameInHttp(mHttp,
				mTaskInfo.getUrl());
		mContentType = HeaderParse.getContentType(mHttp);
		return _inHeaderFileName;

	}

	/**
	 * Returns null when FileUtil has no save path or the task's store folder can't be made. The
	 * file is named by MD5.toMd5 of the URL bytes.
	 */
	private static String initTempFilePath(Task aTaskInfo) {
		File _parentFolder = null;
		String _tmpFilePath = null;
		
			if (!TextUtils.isEmpty(FileUtil.getSavePath())) {
				_parentFolder = new File(aTaskInfo.getStoreFolder());
				if (_parentFolder.isDirectory() || _parentFolder.mkdirs()) {
					_tmpFilePath = _parentFolder.getPath() + File.separator
							+ MD5.toMd5(aTaskInfo.getUrl().getBytes());
				}
			}
		return _tmpFilePath;
	}

	public int decideFileNameInPhone() {
		if (mFileName == null) {
			String _inHttpfilename = getFileNameInHttp();
			String _filenamePrefix = _inHttpfilename;
			String _extension;
			// Splits at the last dot, so "a.tar.gz" gives prefix "a.tar" and an extension chosen
			// from the name; with no dot, the extension comes from the MIME type.
			int _dotIndex = _inHttpfilename.lastIndexOf('.');
			if (_dotIndex < 0) {
				_extension = StorePathUtils.chooseExtensionFromMimeType(
						mContentType, true);
			} else {
				_extension = StorePathUtils.chooseExtensionFromFilename(
						mContentType, _inHttpfilename);
				_filenamePrefix = _inHttpfilename.substring(0, _dotIndex);
			}

			File rootDirectory = null;
			StatFs stat = null;
			if (!TextUtils.isEmpty(FileUtil.getSavePath())) {
				rootDirectory = new File(DownPathUtils.DEFAULT_DL_SUBDIR);
				if (!rootDirectory.isDirectory()) {
					rootDirectory.mkdir();
				}
				stat = new StatFs(rootDirectory.getPath());
			}

			int blockSize = stat.getBlockSize();
			int availableBlocks = stat.getAvailableBlocks();
			long _totalBytes = mHttp.getContentLength();

			String _pathTarget = rootDirectory.getPath() + File.separator
					+ _filenamePrefix;
			StorePathUtils.chooseUniqueFilename(_pathTarget, _extension);

		}
		return 0;
	}

	/**
	 * Nulling the field makes a second call do nothing.
	 */
	private void closeHttp() {
		if (mHttp != null) {
			mHttp.disconnect();
			mHttp = null;
		}
	}
}
