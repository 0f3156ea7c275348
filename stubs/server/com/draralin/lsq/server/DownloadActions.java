package com.draralin.lsq.server;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * Downloads: the files of data.json's "downloads" (APKs, data zips and bsdiff patches between two APKs), made at
 * start and served by GET with Range; download/begin, download/end and download/cancel are recorded per server.
 */
public class DownloadActions {

	private static final Map<StubServer, DownloadActions> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<StubServer, DownloadActions>());
	private static final Map<String, byte[]> MADE = new HashMap<>();

	private final List<JSONObject> records = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();

	static void register(StubServer s) {
		DownloadActions a = new DownloadActions();
		JSONObject downloads = s.data().optJSONObject("downloads");
		try {
			for (Iterator<String> it = downloads == null ? Collections.<String>emptyIterator() : downloads.keys(); it.hasNext();) {
				String path = it.next();
				a.files.put(path, make(downloads, path));
				s.putFile(path, a.files.get(path));
			}
		} catch (Exception e) {
			throw new IllegalStateException("downloads in data.json: " + e, e);
		}
		for (String command : new String[] { "download/begin", "download/end", "download/cancel" }) {
			s.on(command, req -> a.record(command, req));
		}
		BY_SERVER.put(s, a);
	}

	/** What the app sent: {command, downloadUrl, columnId, uid}, in order. */
	public static List<JSONObject> records(StubServer s) {
		DownloadActions a = BY_SERVER.get(s);
		synchronized (a.records) {
			return new ArrayList<>(a.records);
		}
	}

	/** The bytes served at path (a key of data.json's "downloads"). */
	public static byte[] file(StubServer s, String path) {
		return BY_SERVER.get(s).files.get(path);
	}

	private JSONObject record(String command, StubServer.Req req) throws Exception {
		String item = req.commandInfo.optString("downloadUrl");
		if (item.isEmpty()) {
			throw new StubServer.Refused(1, "缺少下载项");
		}
		synchronized (records) {
			records.add(new JSONObject().put("command", command).put("downloadUrl", item)
					.put("columnId", req.commandInfo.optString("columnId")).put("uid", req.uid));
		}
		return new JSONObject();
	}

	/** The file at path as data.json describes it; the same description always gives the same bytes. */
	private static byte[] make(JSONObject downloads, String path) throws Exception {
		JSONObject d = downloads.getJSONObject(path);
		String key = path + d;
		synchronized (MADE) {
			byte[] made = MADE.get(key);
			if (made != null) {
				return made;
			}
		}
		byte[] bytes;
		switch (d.getString("kind")) {
		case "apk":
			// An APK-shaped zip: a manifest naming the package and version, and filler code of the given size
			// (one stream per package, so versions share their start and a patch between them is small).
			String manifest = "<manifest package=\"" + d.getString("packageName") + "\" android:versionCode=\""
					+ d.getInt("versionCode") + "\" android:versionName=\"" + d.getString("versionName") + "\"/>";
			byte[] dex = new byte[d.getInt("dexSize")];
			new Random(d.getString("packageName").hashCode()).nextBytes(dex);
			bytes = zip(Collections.singletonMap("AndroidManifest.xml", manifest.getBytes(StandardCharsets.UTF_8)), "classes.dex", dex);
			break;
		case "zip":
			Map<String, byte[]> entries = new java.util.LinkedHashMap<>();
			JSONObject e = d.getJSONObject("entries");
			for (Iterator<String> it = e.keys(); it.hasNext();) {
				String name = it.next();
				entries.put(name, e.getString(name).getBytes(StandardCharsets.UTF_8));
			}
			bytes = zip(entries, null, null);
			break;
		case "patch":
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Diff.diff(make(downloads, d.getString("from")), make(downloads, d.getString("to")), out);
			bytes = out.toByteArray();
			break;
		default:
			throw new IllegalArgumentException("kind " + d.getString("kind"));
		}
		synchronized (MADE) {
			MADE.put(key, bytes);
		}
		return bytes;
	}

	private static byte[] zip(Map<String, byte[]> entries, String storedName, byte[] stored) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (Map.Entry<String, byte[]> en : entries.entrySet()) {
				zip.putNextEntry(new ZipEntry(en.getKey()));
				zip.write(en.getValue());
			}
			if (storedName != null) {
				ZipEntry entry = new ZipEntry(storedName);
				CRC32 crc = new CRC32();
				crc.update(stored);
				entry.setMethod(ZipEntry.STORED);
				entry.setSize(stored.length);
				entry.setCrc(crc.getValue());
				zip.putNextEntry(entry);
				zip.write(stored);
			}
		}
		return out.toByteArray();
	}
}
