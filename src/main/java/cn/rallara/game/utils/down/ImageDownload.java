/*
 * Returns a Drawable for an image URL, cached on the SD card under fileDir. A cached file is
 * decoded from disk. Otherwise the bytes are fetched over HTTP, saved for next time and decoded
 * directly from memory.
 */
package cn.rallara.game.utils.down;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import cn.rallara.game.app.App;

import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.graphic.BitmapUtils;
import com.cymevel.kit.net.http.HttpTransaction;

public class ImageDownload {

	/**
	 * 从本地或者网络获取图片
	 * 
	 * @param imgUrl
	 *            图片url地址
	 * @return Drawable
	 */
	public static Drawable loadImageFromUrl(String fileDir, String imgUrl) {
		// A null URL returns null without touching disk or network.
		if (imgUrl == null) {
			return null;
		}
		// 先通过url地址判断图片是否在本地存在
		String filePath = FileUtil.getPhotoPath(fileDir, imgUrl);
		if (FileUtil.isEixstsFile(filePath)) {
			// 从sdcard读取图片处理
			return getLocalDrawable(filePath);
		} else {
			// 从网络读取图片
			return getNetWorkDrawable(fileDir, imgUrl);
		}
	}

	/**
	 * @param imgUrl
	 *            网络中的文件
	 * @return BitmapDrawable
	 */
	public static Drawable getNetWorkDrawable(String fileDir, String imgUrl) {
		HttpTransaction transaction = new HttpTransaction(App.getContext(), imgUrl);
		byte[] imgData = transaction.getData();
		BitmapDrawable drawable = null;
		// Null or empty response data yields a null Drawable.
		if (imgData != null && imgData.length != 0) {
			// 保存到sdcard中
			boolean isSaveSuccess = FileUtil.savePhotoToSDCard(imgData, fileDir, imgUrl);
			// A failed save removes the partial cache file so the next call does not decode a
			// broken file. The image is still shown from the downloaded bytes.
			if (!isSaveSuccess) {
				// 如果存储到sdcard不成功,把图片的缓存删除改为从流中读取显示
				FileUtil.deleteSDcardFile(fileDir, imgUrl);
			}
			drawable = BitmapUtils.byteToDrawable(imgData);
		}
		return drawable;
	}

	/**
	 * 在sdcard中的文件
	 * 
	 * @param filePath
	 * @return
	 */
	public static Drawable getLocalDrawable(String filePath) {
		return Drawable.createFromPath(filePath);
	}

}
