package com.draralin.lsq.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The message centre: the messages and the paged notices of data.json, and the feedback each user
 * (the signed-in uuid, else the device uid) has sent.
 */
class MessageActions {

	private final JSONObject data;
	private final Map<String, JSONArray> feedbacks = new HashMap<>();
	private int lastId = 0;

	private MessageActions(JSONObject data) {
		this.data = data;
	}

	static void register(StubServer s) {
		MessageActions a = new MessageActions(s.data());
		s.on("message/center", a::center);
		s.on("message/news", a::news);
		s.on("message/freedbacks", a::feedbackList);
		s.on("message/addFreedback", a::addFeedback);
	}

	/** Who sends the request: the signed-in account, else the device. */
	static String user(StubServer.Req req) {
		String uuid = req.properties.optString("uuid");
		return uuid.isEmpty() ? "uid:" + req.uid : uuid;
	}

	private JSONObject center(StubServer.Req req) throws Exception {
		JSONArray messages = data.optJSONArray("messages");
		return new JSONObject().put("messageList", messages != null ? messages : new JSONArray());
	}

	private JSONObject news(StubServer.Req req) throws Exception {
		JSONArray all = data.optJSONArray("news") != null ? data.optJSONArray("news") : new JSONArray();
		List<Object> items = new ArrayList<>();
		for (int i = 0; i < all.length(); i++) {
			items.add(all.get(i));
		}
		int page = StubServer.page(req.commandInfo.optString("pageNo"));
		return new JSONObject().put("newsList", new JSONArray(StubServer.slice(items, page, StubServer.PAGE)))
				.put("curpage", String.valueOf(page)).put("totalPages", String.valueOf(StubServer.pages(items.size(), StubServer.PAGE)));
	}

	private JSONObject feedbackList(StubServer.Req req) throws Exception {
		JSONArray list = feedbacks.get(user(req));
		return new JSONObject().put("feedbackList", list != null ? list : new JSONArray());
	}

	private JSONObject addFeedback(StubServer.Req req) throws Exception {
		JSONArray list = feedbacks.get(user(req));
		if (list == null) {
			feedbacks.put(user(req), list = new JSONArray());
		}
		list.put(StubServer.put(new JSONObject(), "id", String.valueOf(++lastId), "content",
				req.commandInfo.optString("content"), "time", StubServer.now(), "reply", ""));
		req.tips = "感谢您的反馈";
		return null;
	}
}
