/*
 * Shows the two error dialogs for package processing, one for decompression failure and one for
 * patch-merge failure. Each reports the user's choice through one PacketCallback, which
 * DownControl's mobile-data warning also uses.
 */
package cn.rallara.game.utils.down;

import android.base.core.dialog.AlertBuilder;
import android.content.Context;
import android.view.View;

import com.draralin.lsq.R;

/**
 * 处理合成包，解压等工具
 */
public class PacketUtil {

	/**
	 * delTask is false when the user chooses to retry or redownload, and true when the user
	 * cancels or deletes the task.
	 */
	public interface PacketCallback {
		public void onPacketCallback(boolean delTask);
	}

	/**
	 * 合成过程的错误
	 * 
	 * @param mContext
	 */
	public static void showDecompressDataDialog(Context mContext, final PacketCallback aPacketCallback) {
		// aPacketCallback must be non-null, because both button listeners call it without a check.
		final AlertBuilder aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle(mContext.getString(R.string.dialog_title_text_data_fail));
		aBuilder.setMessage(mContext.getString(R.string.dialog_message_text_data_fail));
		aBuilder.setOkButtonText(mContext.getString(R.string.dialog_btn_text_try_again));
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aPacketCallback.onPacketCallback(false);
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonText(mContext.getString(R.string.dialog_btn_text_cancle));
		aBuilder.setCancelButtonBgAndColor();
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aPacketCallback.onPacketCallback(true);
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

	/**
	 * 合并过程中的错误
	 * 
	 * @param mContext
	 */
	public static void showBaspatchDialog(Context mContext, final PacketCallback aPacketCallback) {
		// Same button contract as the decompress dialog, with redownload and delete-task labels.
		final AlertBuilder aBuilder = new AlertBuilder(mContext);
		aBuilder.setTitle(mContext.getString(R.string.dialog_title_text_deal_fail));
		aBuilder.setMessage(mContext.getString(R.string.dialog_message_text_deal_fail));
		aBuilder.setOkButtonText(mContext.getString(R.string.dialog_btn_text_re_download));
		aBuilder.setOkButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aPacketCallback.onPacketCallback(false);
				aBuilder.dismiss();
			}
		});
		aBuilder.setCancelButtonText(mContext.getString(R.string.dialog_btn_text_del_task));
		aBuilder.setCancelButtonBgAndColor();
		aBuilder.setCancelButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				aPacketCallback.onPacketCallback(true);
				aBuilder.dismiss();
			}
		});
		aBuilder.show();
	}

}
