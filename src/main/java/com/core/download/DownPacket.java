/*
 * Acts on a finished download according to the suffix of its stored file name. doInstallNotify
 * finds the matching Task in the FinalDbHelper downloading list to get the full path. It then
 * unzips a data packet beside itself or rebuilds an APK from the installed one plus the patch.
 * Each call sends exactly one callback, and any exception in a stage, a missing task included,
 * becomes that stage's failure.
 */
package com.core.download;

import android.content.Context;

import com.core.process.DownPacketProcess;
import com.cymevel.downplug.Task;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.lanviRel.FinalDbHelper;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Work on a finished download. A data zip is unpacked into its own folder; a patch is applied to
 * the installed APK of the task's package, giving a new APK beside the patch (same name, .apk),
 * which then becomes the status's store file name. Stages done are told through doPacketProcess,
 * failures through doPacketFail, and a file that needs no work through doPacketSuccess.
 */
public class DownPacket {
	private Context mContext;
	private DownPacketCallback mCallback;

	public DownPacket(Context aContext, NetDataCallBack aNetDataCallBack, DownPacketCallback aCallback) {
		mContext = aContext;
		mCallback = aCallback;
	}

	public void doInstallNotify(TaskStatus aTaskStatus) {
		if (aTaskStatus.isFlZipDataFile()) {
			try {
				File _zip = new File(findTask(aTaskStatus).getFullPath());
				unzip(_zip, _zip.getParentFile());
			} catch (Exception e) {
				// The process callback is not sent on failure; entries written before the error
				// stay on disk.
				mCallback.doPacketFail(aTaskStatus, DownPacketProcess.DECOMPRESS_ERROR);
				return;
			}
			mCallback.doPacketProcess(aTaskStatus, DownPacketProcess.DECOMPRESS);
		} else if (aTaskStatus.isFlBaspatchFile()) {
			String _apkName;
			try {
				_apkName = applyPatch(findTask(aTaskStatus));
			} catch (Exception e) {
				mCallback.doPacketFail(aTaskStatus, DownPacketProcess.BASPATCH_ERROR);
				return;
			}
			// The status points to the new APK only after a successful patch, so callbacks see its
			// name instead of the patch's.
			aTaskStatus.setStoreFileName(_apkName);
			mCallback.doPacketProcess(aTaskStatus, DownPacketProcess.BASPATCH);
		} else {
			mCallback.doPacketSuccess(aTaskStatus);
		}
	}

	// The stored task of this item: packet tasks keep a negative status, so they are in the
	// downloading list.
	private Task findTask(TaskStatus aTaskStatus) throws IOException {
		// A new FinalDbHelper is made for each lookup, and the first task with an equal item id is
		// returned.
		for (Task _task : new FinalDbHelper(mContext).getDownloadingHisStoryList()) {
			if (_task.getItemId().equals(aTaskStatus.getItemId())) {
				return _task;
			}
		}
		throw new IOException("no task " + aTaskStatus.getItemId());
	}

	private void unzip(File aZip, File aFolder) throws IOException {
		ZipFile _zip = new ZipFile(aZip);
		try {
			byte[] _buffer = new byte[8192];
			for (Enumeration<? extends ZipEntry> _entries = _zip.entries(); _entries.hasMoreElements();) {
				ZipEntry _entry = _entries.nextElement();
				// Entry names are joined to the target folder as they stand, so nested names
				// create subfolders.
				File _out = new File(aFolder, _entry.getName());
				if (_entry.isDirectory()) {
					_out.mkdirs();
					continue;
				}
				_out.getParentFile().mkdirs();
				InputStream _in = _zip.getInputStream(_entry);
				OutputStream _os = new FileOutputStream(_out);
				try {
					// Copies through one 8 KB buffer until read returns -1 or 0.
					for (int n; (n = _in.read(_buffer)) > 0;) {
						_os.write(_buffer, 0, n);
					}
				} finally {
					_os.close();
					_in.close();
				}
			}
		} finally {
			_zip.close();
		}
	}

	private String applyPatch(Task aTask) throws Exception {
		// Throws when the package is not installed, which doInstallNotify turns into
		// BASPATCH_ERROR.
		String _oldApk = mContext.getPackageManager().getApplicationInfo(aTask.getPkgName(), 0).sourceDir;
		File _patch = new File(aTask.getFullPath());
		String _name = _patch.getName();
		// Replaces only the last extension: game.v2.patch gives game.v2.apk in the patch's folder.
		String _apkName = _name.substring(0, _name.lastIndexOf('.')) + ".apk";
		File _newApk = new File(_patch.getParentFile(), _apkName);
		OutputStream _os = new FileOutputStream(_newApk);
		try {
			Patch.patch(readAll(new File(_oldApk)), readAll(_patch), _os);
		} catch (Exception e) {
			// A failed patch closes and deletes the partial APK before rethrowing.
			_os.close();
			_newApk.delete();
			throw e;
		}
		_os.close();
		return _apkName;
	}

	private static byte[] readAll(File aFile) throws IOException {
		byte[] _data = new byte[(int) aFile.length()];
		InputStream _in = new FileInputStream(aFile);
		try {
			int _off = 0;
			// read may return fewer bytes than asked, so the offset advances until the array,
			// sized from the file length, is full or the stream ends.
			for (int n; _off < _data.length && (n = _in.read(_data, _off, _data.length - _off)) > 0;) {
				_off += n;
			}
		} finally {
			_in.close();
		}
		return _data;
	}
}
