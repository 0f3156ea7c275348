/*
 * Static helpers for pictures. They resolve a gallery URI to a file path or a Bitmap through
 * MediaStore, and turn a stored image path into a full http URL under one of two fixed prefixes.
 * doSaveImage copies an image already held in the image loader's disc cache into
 * ConstUtil.FILE_DIR on a pool thread. showToastTips then reports the folder with a toast posted
 * to the UI thread.
 */
package cn.rallara.game.utils.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.rallara.game.app.AppToast;
import cn.rallara.game.utils.ConstUtil;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.draralin.lsq.R;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 图片路径读取类
 */
public class ImageProcess {
	/**
	 * 获取手机图库图片路径
	 */
	public static String getGalleryPhotoPath(Activity context, Uri uri) {

		// Only the DATA column is queried. The result is "" when the cursor is null or has no
		// rows, otherwise the first row's file path. managedQuery ties the cursor to the
		// Activity's lifecycle.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.managedQuery(uri, proj, null, null, null);
		String photoPath = "";

		if (null != cursor && cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			photoPath = cursor.getString(column_index);
		}
		return photoPath;
	}

	/**
	 * 获取手机图库Bitmap
	 */
	public static Bitmap getGalleryBitmap(Activity context, Uri uri) {
		// Returns null when the URI cannot be opened or read; the exception is only printed.
		ContentResolver resolver = context.getContentResolver();
		Bitmap photoBitmap = null;
		try {
			photoBitmap = MediaStore.Images.Media.getBitmap(resolver, uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return photoBitmap;
	}

	/**
	 * 处理图片地址
	 */
	public static String getImageUrl(String image) {
		String imageUrl = "";
		if (TextUtils.isEmpty(image)) {
			return imageUrl;
		} else if (image.startsWith("http://")) {
			imageUrl = image;
		} else {
			imageUrl = "http://portal.example" + image;
		}
		return imageUrl;
	}
	
	/**
	 * 处理图片地址
	 */
	public static String getForumImageUrl(String image) {
		// Same rules as getImageUrl, but a relative name is appended under the Upload/ folder of
		// the media host.
		String imageUrl = "";
		if (TextUtils.isEmpty(image)) {
			return imageUrl;
		} else if (image.startsWith("http://")) {
			imageUrl = image;
		} else {
			imageUrl = "http://media.example/Upload/" + image;
		}
		return imageUrl;
	}

    /**
     * 保存图片
     * @param mActivity
     * @param imageUrl
     */
    public static void doSaveImage(final Activity mActivity, String imageUrl) {
        // The cached file's name is the Md5FileNameGenerator name of the URL inside the loader's
        // cache directory.
        File cacheDir = StorageUtils.getCacheDirectory(mActivity);
        final String fromPath = cacheDir.getAbsolutePath() + File.separator
                + new Md5FileNameGenerator().generate(imageUrl);

        // The target folder is created before any copy is started.
        FileUtil.createFolder(ConstUtil.FILE_DIR);

        // The name is the MD5 of the URL plus the tail starting one character before the last dot,
        // e.g. ".../pic.png" appends "c.png". The tail never reaches back past the last slash, so a
        // URL with no dot in its last segment, e.g. ".../pic", appends that segment.
        final String toPath = ConstUtil.FILE_DIR
                + MD5.toMd5(imageUrl.getBytes())
                + imageUrl.substring(Math.max(imageUrl.lastIndexOf(".") - 1, imageUrl.lastIndexOf("/") + 1));

        // If the image was never cached, nothing happens and no toast is shown. An existing copy
        // only gets the toast; otherwise the copy runs on the thread pool and the toast follows
        // it.
        if (FileUtil.isEixstsFile(fromPath)) {
            if (FileUtil.isEixstsFile(toPath)) {
                showToastTips(mActivity);
            } else {
                ThreadPoolUtil.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.copyfile(fromPath, toPath);
                        showToastTips(mActivity);
                    }
                });
            }
        }
    }
    
    /**
     * The toast is posted with runOnUiThread because doSaveImage may call this from a pool thread;
     * the message is formatted with the target folder.
     */
    public static void showToastTips(final Activity context) {
        context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                AppToast.getToast().show(context.getString(R.string.image_save, ConstUtil.FILE_DIR));
			}
		});
    }
}
