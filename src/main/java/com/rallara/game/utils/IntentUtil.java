/*
 * Static helpers that build and start Intents: explicit activity launches, plain broadcasts, APK
 * installs and URL viewing. Screen launches carry a FragmentAction under
 * FL_RAIDERS_SECOND_FRAGMENT_TYPE and an ActionData under RAIDERS_FRAGMENT_DATA. The get* methods
 * return the Intent without starting it, so a caller can add flags or extras first.
 */
package com.rallara.game.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.rallara.game.raiders.RightTitleActivity;
import com.rallara.game.raiders.SecondFragmentActivity;
import com.rallara.game.raiders.raidercontent.FirstFragmentActivity;
import com.draralin.lsq.R;

import java.io.File;

public class IntentUtil {
	public static void forwardToActivity(Context context, Class<?> cls) {
		Intent intent = getIntent(context, cls);
		// No FLAG_ACTIVITY_NEW_TASK is added, so the context is expected to be an Activity.
		context.startActivity(intent);
	}

	public static Intent getIntent(Context context, Class<?> cls) {
		return new Intent(context, cls);
	}

	public static void forwardToNoticeReceiver(Context context, String action) {
		// An implicit broadcast with only the action set reaches whichever receivers declare that
		// action; NetworkReceiver uses it to reach NoticeReceiver.
		Intent intent = new Intent(action);
		context.sendBroadcast(intent);
	}

	/**
	 * 安装插件
	 * 
	 * @param mContext
	 * @param path
	 */
	public static void forwardToInstall(Context mContext, String path) {
		Intent intent = getInstallApkIntent(mContext, path);
		mContext.startActivity(intent);
	}

	/**
	 * 返回安装应用的MIME Type Intent
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static Intent getInstallApkIntent(Context context, String path) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri data = Uri.fromFile(new File(path));
		// The Android package-archive MIME type lets the system package installer handle this VIEW
		// intent.
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(data, type);
		return intent;
	}

	public static void forwardToSecondActivity(Context context, FragmentAction type, ActionData data) {
		Intent intent = getSecondIntent(context, type, data);
		context.startActivity(intent);
	}

	public static Intent getSecondIntent(Context context, FragmentAction type, ActionData data) {
		// Explicit target, so no intent resolution takes place.
		Intent intent = new Intent(context, SecondFragmentActivity.class);
		intent.putExtra(ActionUtils.FL_RAIDERS_SECOND_FRAGMENT_TYPE, type);
		intent.putExtra(ActionUtils.RAIDERS_FRAGMENT_DATA, data);
		return intent;
	}

	/**
	 * Same two extras as getSecondIntent, but the caller chooses the target class.
	 */
	public static void gotoActivity(Context context, Class<?> cls, FragmentAction type, ActionData data) {
		Intent intent = new Intent(context, cls);
		intent.putExtra(ActionUtils.FL_RAIDERS_SECOND_FRAGMENT_TYPE, type);
		intent.putExtra(ActionUtils.RAIDERS_FRAGMENT_DATA, data);
		context.startActivity(intent);
	}

	public static void gotoActivity(FragmentActivity activity, Class<?> cls, FragmentAction type, ActionData data, int requestCode) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra(ActionUtils.FL_RAIDERS_SECOND_FRAGMENT_TYPE, type);
		intent.putExtra(ActionUtils.RAIDERS_FRAGMENT_DATA, data);
		// The result returns to this activity's onActivityResult under requestCode, for example
		// ActionUtils.REQUEST_CODE_FORUM_REPLY (1001).
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void gotoActivity(Fragment fragment, Class<?> cls, FragmentAction type, ActionData data, int requestCode) {
		// The fragment must be attached, since the Intent is built from getActivity().
		Intent intent = new Intent(fragment.getActivity(), cls);
		intent.putExtra(ActionUtils.FL_RAIDERS_SECOND_FRAGMENT_TYPE, type);
		intent.putExtra(ActionUtils.RAIDERS_FRAGMENT_DATA, data);
		// Starting through the fragment delivers the result to the fragment's onActivityResult.
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void forwardWebView(Context context,String url){
		// Uri.parse does not validate the string; if no activity handles the resulting URI,
		// startActivity throws ActivityNotFoundException.
		Uri	uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri); 
		context.startActivity(it);	
	}
	public static void forwardShowImageView(Context context,String imgUrl){
		// The image URL travels in the content field, and the title and right-button text come
		// from string resources.
		ActionData data = new ActionData();
		data.title = context.getString(R.string.raiders_title_image);
		data.content = imgUrl;
		data.titleRightText = context.getString(R.string.game_user_edit_info_save);
		IntentUtil.gotoActivity(context,RightTitleActivity.class, FragmentAction.SHOW_IMAGE,data);
	}
	

	public static void startActivityForResult(FragmentActivity activity, Class<?> cls, ActionData data, int requestCode) {
		Intent intent = new Intent(activity, cls);
		// Unlike gotoActivity, no FragmentAction extra is set, so only RAIDERS_FRAGMENT_DATA is
		// present.
		intent.putExtra(ActionUtils.RAIDERS_FRAGMENT_DATA, data);
		activity.startActivityForResult(intent, requestCode);
	}
	
	
	public static void forwardToFirstActivity(Context context, FragmentAction type, ActionData data) {
		Intent intent = getFirstIntent(context, type, data);
		context.startActivity(intent);
	}

	public static Intent getFirstIntent(Context context, FragmentAction type, ActionData data) {
		// Mirrors getSecondIntent but targets FirstFragmentActivity with the same two extras.
		Intent intent = new Intent(context, FirstFragmentActivity.class);
		intent.putExtra(ActionUtils.FL_RAIDERS_SECOND_FRAGMENT_TYPE, type);
		intent.putExtra(ActionUtils.RAIDERS_FRAGMENT_DATA, data);
		return intent;
	}

	
}
