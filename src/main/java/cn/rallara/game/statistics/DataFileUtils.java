/*
 * Appends timestamped text records to data.log and reads the whole file back as bytes for upload.
 * Each record ends with a suffix that identifies the user and the client build. updateLog and
 * getUploadLog each re-obtain the file through FileUtil.createNewFile, and deleteFile removes
 * whichever File object was obtained most recently.
 */
package cn.rallara.game.statistics;

import android.content.Context;

import cn.rallara.game.utils.ConstUtil;

import com.rallara.protocal.info.base.DataCollection;
import com.rallara.protocal.info.base.ServiceInfoCfgEngine;
import com.cymevel.kit.file.FileUtil;
import com.cymevel.kit.format.DateTimeUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DataFileUtils {
	private Context mContext;
	private DataCollection mDataCollection;
	private static final String DATA_FILE_NAME = "data.log";

	private File mLogFile = null;
	private String versionInfo;

	public DataFileUtils(Context c) {
		mContext = c;
		mLogFile = FileUtil.createNewFile(ConstUtil.DATA_FILE_PATH,
				DATA_FILE_NAME);
		mDataCollection = new DataCollection(mContext);
		// The suffix is built once here, so later changes to the uid or client info are not
		// reflected in it.
		versionInfo = getActionLogModule();
	}

	/** 记录模块详细信息 (uid - 版本 - 子渠道号 - 平台id - 产品id)*/
	private String getActionLogModule() {
		StringBuffer module = new StringBuffer();
		
		String uid = ServiceInfoCfgEngine.getUid(mContext);
		// An empty uid is written as "0", so the field is never blank.
		if (uid.length() == 0) {
			uid = "0";
		}
		module.append(uid);
		module.append(" - ");
		module.append(mDataCollection.getClientInfo().getEditionID());
		module.append(" - ");
		module.append(mDataCollection.getClientInfo().getSubCoopID());
		module.append(" - ");
		module.append(mDataCollection.getClientInfo().getPlatformID());
		module.append(" - ");
		module.append(mDataCollection.getClientInfo().getProductId());
		return module.toString();
	}

	public boolean updateLog(String record) {
		mLogFile = FileUtil.createNewFile(ConstUtil.DATA_FILE_PATH,
				DATA_FILE_NAME);// 创建或获得file对象
		try {
			String line = new String();
			// A line reads "time - record - uid - edition - subchannel - platform - product"
			// followed by CRLF.
			line += DateTimeUtil.getCurrentTime();
			line += " - ";
			line += record;
			line += " - ";
			line += versionInfo;
			line += "\r\n";// 需要记录的信息

			RandomAccessFile raf = new RandomAccessFile(mLogFile, "rw");// 可随机存取文件
			try {
				// Seeking to the current length makes the write an append.
				raf.seek(mLogFile.length());// 指向文件末
				raf.write(line.getBytes("utf-8"));
			} finally {
				raf.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public byte[] getUploadLog() {
		mLogFile = FileUtil.createNewFile(ConstUtil.DATA_FILE_PATH,
				DATA_FILE_NAME);// 创建或获得file对象
		BufferedInputStream in;
		byte[] bs = null;
		try {
			in = new BufferedInputStream(new FileInputStream(mLogFile));
			int length = (int) mLogFile.length();
			// The buffer is sized to the file's length at the time of the call.
			byte[] content = new byte[length];
			try {
				in.read(content, 0, length);
			} finally {
				in.close();
			}
			bs = content;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The method returns null when opening or reading fails.
		return bs;
	}

	/**
	 * 删除日志文件
	 */
	public boolean deleteFile() {
		// This deletes the file held by mLogFile, which the constructor or the last updateLog or
		// getUploadLog call set.
		return mLogFile.delete();
	}

}
