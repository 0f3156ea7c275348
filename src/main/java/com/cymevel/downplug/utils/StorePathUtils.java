/*
 * Chooses extensions from a MIME type or file name through Android's MimeTypeMap, and appends a
 * counter to a path until no file exists there.
 */
package com.cymevel.downplug.utils;

import android.webkit.MimeTypeMap;

import java.io.File;

/** Picks the extension and a free name for a file to store. */
public class StorePathUtils {

	/**
	 * ".ext" known for the MIME type; when none is known and aUseDefaults is set, ".html" or ".txt"
	 * for text and ".bin" otherwise, else null.
	 */
	public static String chooseExtensionFromMimeType(String aMimeType, boolean aUseDefaults) {
		String _extension = null;
		if (aMimeType != null) {
			_extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(aMimeType);
			if (_extension != null) {
				_extension = "." + _extension;
			}
		}
		if (_extension == null && aUseDefaults) {
			if (aMimeType != null && aMimeType.toLowerCase().startsWith("text/")) {
				// Only an exact text/html gets .html; text/plain and other text types get .txt.
				_extension = "text/html".equalsIgnoreCase(aMimeType) ? ".html" : ".txt";
			} else {
				_extension = ".bin";
			}
		}
		return _extension;
	}

	/**
	 * The file name's own extension, unless the MIME type names another type and has an extension
	 * of its own.
	 */
	public static String chooseExtensionFromFilename(String aMimeType, String aFileName) {
		// aFileName must contain a dot. The result keeps the dot and the case: report.PDF gives
		// .PDF.
		String _extension = aFileName.substring(aFileName.lastIndexOf('.'));
		if (aMimeType != null) {
			String _typeOfName = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
					_extension.substring(1).toLowerCase());
			// A mismatch, including an extension with no known type, swaps in the type's own
			// extension when one exists: photo.jpg sent as image/png gives .png.
			if (!aMimeType.equalsIgnoreCase(_typeOfName)) {
				String _byType = chooseExtensionFromMimeType(aMimeType, false);
				if (_byType != null) {
					_extension = _byType;
				}
			}
		}
		return _extension;
	}

	/** aPathTarget + aExtension, or the first of aPathTarget-1, -2... + aExtension not yet taken. */
	public static String chooseUniqueFilename(String aPathTarget, String aExtension) {
		String _path = aPathTarget + aExtension;
		// Tries a-1, a-2 and so on in order: with a.apk and a-1.apk present, a-2.apk is returned.
		for (int i = 1; new File(_path).exists(); i++) {
			_path = aPathTarget + "-" + i + aExtension;
		}
		return _path;
	}
}
