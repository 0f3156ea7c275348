package com.draralin.lsq.server;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * The start's actions: the version check (client/report) against data.json's "client" and the launch cover
 * (cover/get) from data.json's "cover", its image served by URL; version checks counted. (activity/hello is
 * NoticeActions'.)
 */
public class StartActions {

	private static final Map<StubServer, StartActions> BY_SERVER = new WeakHashMap<>();

	private final StubServer s;
	private int versionChecks;

	private StartActions(StubServer s) {
		this.s = s;
	}

	static void register(StubServer s) {
		StartActions a = new StartActions(s);
		synchronized (BY_SERVER) {
			BY_SERVER.put(s, a);
		}
		s.on("client/report", a::version);
		s.on("cover/get", a::cover);
	}

	/** The start state of a started server. */
	public static StartActions of(StubServer s) {
		synchronized (BY_SERVER) {
			return BY_SERVER.get(s);
		}
	}

	/** How many version checks have been answered. */
	public int versionChecks() {
		synchronized (s) {
			return versionChecks;
		}
	}

	/** Answers a version only when the server's edition is newer than the one the client sends. */
	private JSONObject version(StubServer.Req req) throws Exception {
		versionChecks++;
		JSONObject latest = s.data().optJSONObject("client");
		JSONObject clientInfo = req.root.optJSONObject("clientInfo");
		String edition = clientInfo == null ? "" : clientInfo.optString("editionId");
		JSONObject reply = new JSONObject();
		if (latest != null && newer(latest.optString("edition"), edition)) {
			reply.put("version", new JSONObject().put("name", latest.optString("name"))
					.put("downloadUrl", latest.optString("downloadUrl"))
					.put("downloadPrompt", latest.optString("downloadPrompt")));
		}
		return reply;
	}

	private static boolean newer(String server, String client) {
		try {
			return Long.parseLong(server.trim()) > Long.parseLong(client.trim());
		} catch (NumberFormatException e) {
			return !server.isEmpty() && !server.equals(client);
		}
	}

	/** The cover on offer, if any; its image file (beside data.json) is served at /cover/<image>. */
	private JSONObject cover(StubServer.Req req) throws Exception {
		JSONObject cover = s.data().optJSONObject("cover");
		JSONObject reply = new JSONObject();
		if (cover != null) {
			String image = cover.getString("image");
			String url = s.putFile("/cover/" + image, StubServer.dataFile(image));
			reply.put("cover", new JSONObject().put("bgPic", url).put("beginTime", cover.optString("beginTime"))
					.put("endTime", cover.optString("endTime")));
		}
		return reply;
	}
}
