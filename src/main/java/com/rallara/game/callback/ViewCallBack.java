/*
 * Process-wide registry that links screens through callbacks. A single instance is created in a
 * static block and the constructor is private, so all callers share instance. Pager and notice
 * listeners are kept in maps and broadcast to every entry. The download, user-centre, login and
 * article listeners hold one callback each, and a later set replaces the earlier one. Map
 * registrations persist until the matching remove method clears the whole map.
 */
package com.rallara.game.callback;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Integer keys trigger the lint hint to use SparseArray; a HashMap is kept and the warning is
 * suppressed.
 */
@SuppressLint("UseSparseArrays")
public class ViewCallBack {
	private HashMap<Integer, ViewPagerCallBack> callBacks = new HashMap<Integer, ViewCallBack.ViewPagerCallBack>();
	public static ViewCallBack instance = null;
	private DownLoadEnd mDownLoadEnd = null;
	private HashMap<String, NoticeCallback> noticeCallbacks = new HashMap<String, ViewCallBack.NoticeCallback>();
	private UserCenterCallback userCallback;
	public FinishLoginCallBack mFinishLoginCallBack=null;
	public finishArticleCallBack mFinishArticleCallBack=null;

	static {
		instance = new ViewCallBack();
	}


	private ViewCallBack() {

	}

	public void setOnViewPagerCallBack(int position, ViewPagerCallBack call) {
		// A second call with the same position replaces the earlier callback.
		callBacks.put(position, call);

	}

	public void homeCallBack(int position) {

		// Every registered callback gets the same position, and HashMap order, not registration
		// order, decides which runs first.
		Iterator<Map.Entry<Integer, ViewPagerCallBack>> iterator = callBacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Integer, ViewPagerCallBack> items = iterator.next();
			items.getValue().callBack(position);
		}
	}

	public void removeViewPagerCallBack() {
		// Drops all pager callbacks at once; there is no removal per position.
		callBacks.clear();
	}

	public void setDownLoadEnd(DownLoadEnd end) {
		this.mDownLoadEnd = end;
	}

	public void doDownloadEndCallback() {
		// Does nothing when no listener is set.
		if (this.mDownLoadEnd != null)
			mDownLoadEnd.downLoadEnd();
	}

	public void setNoticeCallback(String name, NoticeCallback callback) {
		// Keyed by name, so registering again under the same name replaces that entry.
		this.noticeCallbacks.put(name, callback);
	}

	public void doNoticeCallback() {
		Iterator<Map.Entry<String, NoticeCallback>> iterator = noticeCallbacks.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, NoticeCallback> items = iterator.next();
			items.getValue().onNoticeUpdate();
		}
	}

	public void removeNoticeCallback() {
		noticeCallbacks.clear();
	}

	public void setUserCenterCallback(UserCenterCallback callback) {
		this.userCallback = callback;
	}

	public void doGameCallback(String count) {
		// The three user-centre dispatchers pass the count string through unchanged and do nothing
		// without a listener.
		if (userCallback != null)
			userCallback.gameCallback(count);

	}

	public void doBoxCallback(String count) {
		if (userCallback != null)
			userCallback.boxCallback(count);

	}

	public void doBookCallback(String count) {
		if (userCallback != null)
			userCallback.bookCallback(count);

	}
	
	public void setLoginFinishCallBack(FinishLoginCallBack finishLoginCallBack){
		mFinishLoginCallBack=finishLoginCallBack;
	}
	
	public FinishLoginCallBack getFinishLoginCallback(){
		return mFinishLoginCallBack;
	}
	
	public void loginFinish(){
		// There is no null check here, so setLoginFinishCallBack must be called first.
		mFinishLoginCallBack.loginFinish();
	}
	
	public void setFinishArticleCallBack(finishArticleCallBack finishArticleCallBack){
		this.mFinishArticleCallBack=finishArticleCallBack;
	}
	
	public finishArticleCallBack getFinishArticleCallBack(){
		return this.mFinishArticleCallBack;
	}
	
	public void articleFinish(){
		// There is no null check here, so setFinishArticleCallBack must be called first.
		mFinishArticleCallBack.articleFinish();
	}
	
	public interface ViewPagerCallBack {
		public void callBack(int position);
	}

	public interface DownLoadEnd {
		public void downLoadEnd();
	}

	public interface NoticeCallback {
		public void onNoticeUpdate();
	}

	public interface UserCenterCallback {
		public void gameCallback(String count);

		public void boxCallback(String count);

		public void bookCallback(String count);
	}
	
	public interface FinishLoginCallBack{
		public void loginFinish();
	}
	
	public interface finishArticleCallBack{
		public void articleFinish();
	}
}
