package com.draralin.lsq.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Device activation (user/active): a new device gets a new uid; a device already known by the uid it
 * sends or by its IMEI keeps its uid.
 */
class DeviceActions {

	private final Set<String> uids = new HashSet<>();
	private final Map<String, String> uidByImei = new HashMap<>();
	private int lastUid = 100000;

	static void register(StubServer s) {
		DeviceActions a = new DeviceActions();
		s.on("user/active", a::active);
	}

	private JSONObject active(StubServer.Req req) throws Exception {
		String imei = req.root.optJSONObject("mobileInfo") == null ? "" : req.root.optJSONObject("mobileInfo").optString("imei");
		String uid = uids.contains(req.uid) ? req.uid : uidByImei.get(imei);
		if (uid == null) {
			uid = String.valueOf(++lastUid);
			uids.add(uid);
			req.serviceInfo.put("activeTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		}
		if (!imei.isEmpty()) {
			uidByImei.put(imei, uid);
		}
		req.uid = uid;
		return new JSONObject().put("uid", uid);
	}
}
