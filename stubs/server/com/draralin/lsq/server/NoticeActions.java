package com.draralin.lsq.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pushes, the check-exist hello and the usage reports: a push queue served through push/notifyMessage (each queued
 * push once per device, oldest first; its picture served by URL), activity/hello counted, report/userAction batches
 * recorded.
 */
public class NoticeActions {

	private static final Map<StubServer, NoticeActions> BY_SERVER = new WeakHashMap<>();

	private final StubServer server;
	private final List<JSONObject> pushes = new ArrayList<>();
	private final Map<String, Set<Integer>> delivered = new HashMap<>();
	private final List<JSONObject> reports = new ArrayList<>();
	private int served, hellos, reportBatches;

	private NoticeActions(StubServer server) {
		this.server = server;
	}

	static void register(StubServer s) {
		NoticeActions a = new NoticeActions(s);
		synchronized (BY_SERVER) {
			BY_SERVER.put(s, a);
		}
		s.on("push/notifyMessage", a::notifyMessage);
		s.on("activity/hello", a::hello);
		s.on("report/userAction", a::report);
	}

	/** The notice state of a started server. */
	public static NoticeActions of(StubServer s) {
		synchronized (BY_SERVER) {
			return BY_SERVER.get(s);
		}
	}

	/** Queues a push (the same pushid may be queued again); openType "top" (notification) or "pop" (dialog); picture null for none. */
	public void addPush(String pushid, String openType, String title, String content, String forward,
			byte[] picture) throws Exception {
		String picUrl = picture == null ? "" : server.putFile("/push/" + pushid + ".png", picture);
		JSONObject p = new JSONObject().put("pushid", pushid).put("openType", openType).put("title", title)
				.put("content", content).put("forward", forward).put("picUrl", picUrl);
		synchronized (server) {
			pushes.add(p);
		}
	}

	/** How many pushes have been served. */
	public int served() {
		synchronized (server) {
			return served;
		}
	}

	public int hellos() {
		synchronized (server) {
			return hellos;
		}
	}

	public int reportBatches() {
		synchronized (server) {
			return reportBatches;
		}
	}

	/** Every report received so far, in order. */
	public List<JSONObject> reports() {
		synchronized (server) {
			return new ArrayList<>(reports);
		}
	}

	private static String device(StubServer.Req req) {
		JSONObject mobile = req.root.optJSONObject("mobileInfo");
		String imei = mobile == null ? "" : mobile.optString("imei");
		return req.uid.isEmpty() || "0".equals(req.uid) ? "imei:" + imei : req.uid;
	}

	private JSONObject notifyMessage(StubServer.Req req) throws Exception {
		Set<Integer> seen = delivered.computeIfAbsent(device(req), k -> new HashSet<>());
		for (int i = 0; i < pushes.size(); i++) {
			if (seen.add(i)) {
				served++;
				return new JSONObject().put("pushMessage", pushes.get(i));
			}
		}
		return new JSONObject();
	}

	private JSONObject hello(StubServer.Req req) throws Exception {
		hellos++;
		return new JSONObject();
	}

	private JSONObject report(StubServer.Req req) throws Exception {
		JSONArray a = req.commandInfo.optJSONArray("reports");
		if (a == null || a.length() == 0) {
			throw new StubServer.Refused(1, "没有上报内容");
		}
		for (int i = 0; i < a.length(); i++) {
			reports.add(a.getJSONObject(i));
		}
		reportBatches++;
		return new JSONObject();
	}
}
