/*
 * File helpers for external storage: creating folders and files, deleting files or folder contents
 * recursively, moving, copying, and caching picture bytes. getPhotoPath links savePhotoToSDCard
 * and deleteSDcardFile, so both must receive the same folder and URL to reach the same file.
 * Folder and name are joined by plain concatenation. I/O failures are printed and reported as
 * false rather than thrown.
 */
package com.cymevel.kit.file;

import android.os.Environment;

import com.cymevel.kit.md5.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Files on the SD card. Folder arguments end with a separator; cached pictures are named by the MD5 of their URL. */
public class FileUtil {
	/** The SD card root, ending with a separator. */
	public static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator;
	/**
	 * Computed once at class load from SDCARD_PATH. Nothing here creates this folder.
	 */
	public static final String LOG_FILE_PATH = SDCARD_PATH + "data/log/";

	/** The SD card root (no trailing separator), or the internal folder StorageUtil was given when no card is mounted. */
	public static String getSavePath() {
		// The fallback is StorageUtil's stored folder, which is null until
		// setInternalStorageDirectory has been called.
		if (isExistSdCard()) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		return StorageUtil.getInternalStorageDirectory();
	}

	public static boolean isEixstsFile(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean isExistSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean createFolder(String path) {
		File dir = new File(path);
		// True when the folder already exists or mkdirs made it. False when mkdirs fails,
		// including when a plain file already occupies the path.
		return dir.isDirectory() || dir.mkdirs();
	}

	/** The file name in dir, created with its folder if missing. */
	public static File createNewFile(String dir, String name) {
		createFolder(dir);
		File file = new File(dir, name);
		try {
			// An existing file is left as it is. A failure is only printed, so the returned File
			// may not exist.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}

	public static boolean delFile(String path) {
		return path != null && new File(path).delete();
	}

	/** Deletes everything inside the folder, keeping the folder. */
	public static void delFiles(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Subfolders are emptied first because File.delete removes only empty folders.
				delFiles(f.getPath());
			}
			f.delete();
		}
	}

	public static boolean deleteSDcardFile(String dir, String url) {
		return delFile(getPhotoPath(dir, url));
	}

	/** Moves from to to, replacing a file already there and making its folder. */
	public static boolean reNameFile(String from, String to) {
		File src = new File(from);
		if (!src.exists()) {
			return false;
		}
		File dst = new File(to);
		File parent = dst.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		// The target is removed first because renameTo's handling of an existing destination
		// varies by platform.
		dst.delete();
		return src.renameTo(dst);
	}

	public static boolean copyfile(String from, String to) {
		InputStream in = null;
		OutputStream out = null;
		try {
			// Parent folders are made before opening. The data is copied in 8 KB chunks, and both
			// streams are closed in finally even when opening one of them fails.
			File dst = new File(to);
			if (dst.getParentFile() != null) {
				dst.getParentFile().mkdirs();
			}
			in = new FileInputStream(from);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	/** The cache file of a picture: dir followed by the MD5 of the URL's bytes. */
	public static String getPhotoPath(String dir, String url) {
		// For example, dir "/sdcard/cache/" gives that folder followed by 32 hex digits. A dir
		// without a trailing separator would fuse into the file name.
		return dir + MD5.toMd5(url.getBytes());
	}

	/** Saves the picture under getPhotoPath; false when no card is mounted or writing fails. */
	public static boolean savePhotoToSDCard(byte[] data, String dir, String url) {
		if (!isExistSdCard()) {
			return false;
		}
		createFolder(dir);
		OutputStream out = null;
		try {
			// Overwrites any earlier picture saved for the same URL.
			out = new FileOutputStream(getPhotoPath(dir, url));
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				// Close errors are swallowed so they never replace the method's own result.
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
