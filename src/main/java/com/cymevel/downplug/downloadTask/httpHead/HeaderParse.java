/*
 * Static helpers that read size, file name and type from an opened HttpURLConnection's headers.
 * Missing or malformed values give -1, a fallback name or null instead of an exception.
 */
package com.cymevel.downplug.downloadTask.httpHead;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;

/** Reads the download headers of an HTTP response. */
public class HeaderParse {
	private static final String DEFAULT_FILE_NAME = "downloadfile";

	/**
	 * The whole file's size comes from Content-Range ("bytes 0-99/1000" gives 1000) when there is
	 * one, otherwise from Content-Length; -1 when unknown.
	 */
	public static FragmentInfo parseHeader(HttpURLConnection aHttp) {
		long _contentLength = parseLong(aHttp.getHeaderField("Content-Length"));
		long _fileSize = _contentLength;
		String _range = aHttp.getHeaderField("Content-Range");
		// A total of "*" parses to -1, which leaves the Content-Length value in place.
		if (_range != null && _range.lastIndexOf('/') >= 0) {
			long _total = parseLong(_range.substring(_range.lastIndexOf('/') + 1));
			if (_total >= 0) {
				_fileSize = _total;
			}
		}
		boolean _chunked = "chunked".equalsIgnoreCase(aHttp.getHeaderField("Transfer-Encoding"));
		return new FragmentInfo(_fileSize, _contentLength, _chunked);
	}

	/**
	 * The file name from Content-Disposition, else the last segment of the URL's path, else
	 * "downloadfile".
	 */
	public static String choseFileNameInHttp(HttpURLConnection aHttp, String aUrl) {
		String _name = null;
		String _disposition = aHttp.getHeaderField("Content-Disposition");
		if (_disposition != null) {
			int _index = _disposition.toLowerCase().indexOf("filename=");
			if (_index >= 0) {
				// Takes the text after filename= up to the next semicolon, trimmed and unquoted:
				// attachment; filename="a b.apk"; x=1 gives a b.apk.
				_name = _disposition.substring(_index + 9).split(";")[0].trim().replace("\"", "");
			}
		}
		if ((_name == null || _name.length() == 0) && aUrl != null) {
			String _path = aUrl.split("[?#]")[0];
			int _scheme = _path.indexOf("://");
			_path = _scheme >= 0 ? _path.substring(_scheme + 3) : _path;
			_name = _path.indexOf('/') >= 0 ? _path.substring(_path.lastIndexOf('/') + 1) : "";
		}
		if (_name != null) {
			try {
				// Decodes percent escapes and turns + into a space; a malformed escape leaves the
				// name undecoded.
				_name = URLDecoder.decode(_name, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			} catch (IllegalArgumentException e) {
			}
		}
		if (_name == null || _name.length() == 0) {
			_name = DEFAULT_FILE_NAME;
		}
		return _name;
	}

	/** The MIME type of Content-Type without its parameters, or null. */
	public static String getContentType(HttpURLConnection aHttp) {
		String _type = aHttp.getContentType();
		if (_type == null) {
			return null;
		}
		// text/html; charset=utf-8 gives text/html.
		return _type.split(";")[0].trim();
	}

	private static long parseLong(String aValue) {
		if (aValue == null) {
			return -1;
		}
		try {
			return Long.parseLong(aValue.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
