package com.draralin.lsq.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Strategies (攻略) of data.json with the discussions added to them, and the gift packs of data.json
 * whose numbers a grab hands out once each, one number a pack to each user.
 */
class RaidersActions {

	private static class Gift {
		JSONObject info;
		final List<String> stock = new ArrayList<>();
		final Map<String, String> given = new HashMap<>();
	}

	private final Map<String, JSONObject> strategies = new LinkedHashMap<>();
	private final Map<String, List<JSONObject>> discussions = new HashMap<>();
	private final Map<String, Gift> gifts = new LinkedHashMap<>();
	private int lastId = 0;

	private RaidersActions(JSONObject data) {
		JSONArray a = data.optJSONArray("strategies") != null ? data.optJSONArray("strategies") : new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			strategies.put(a.optJSONObject(i).optString("itemId"), a.optJSONObject(i));
		}
		a = data.optJSONArray("giftpacks") != null ? data.optJSONArray("giftpacks") : new JSONArray();
		for (int i = 0; i < a.length(); i++) {
			Gift g = new Gift();
			g.info = a.optJSONObject(i);
			JSONArray numbers = g.info.optJSONArray("numbers");
			for (int j = 0; numbers != null && j < numbers.length(); j++) {
				g.stock.add(numbers.optString(j));
			}
			gifts.put(g.info.optString("qid"), g);
		}
	}

	static void register(StubServer s) {
		RaidersActions a = new RaidersActions(s.data());
		s.on("resource/strategies", a::strategies);
		s.on("strategy/strategyInfo", a::strategyInfo);
		s.on("resource/discussList", a::discussList);
		s.on("resource/addDicuss", a::addDiscuss);
		s.on("resource/giftpack", a::giftList);
		s.on("qianghao3/qianghaoinfo", a::grabDetail);
		s.on("syjh/action", a::grab);
	}

	private JSONObject strategy(String itemId) {
		JSONObject s = strategies.get(itemId);
		if (s == null) {
			throw new StubServer.Refused(1, "攻略不存在");
		}
		return s;
	}

	private List<JSONObject> discussions(String itemId) {
		List<JSONObject> list = discussions.get(itemId);
		if (list == null) {
			discussions.put(itemId, list = new ArrayList<>());
		}
		return list;
	}

	private JSONObject strategies(StubServer.Req req) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject s : strategies.values()) {
			list.put(StubServer.put(new JSONObject(), "itemId", s.getString("itemId"), "name", s.optString("name"), "logourl",
					s.optString("logourl"), "packageName", s.optString("packageName"), "brief", s.optString("brief")));
		}
		return new JSONObject().put("strategies", list);
	}

	private JSONObject strategyInfo(StubServer.Req req) throws Exception {
		String itemId = req.commandInfo.optString("itemId");
		JSONObject s = new JSONObject(strategy(itemId).toString());
		return new JSONObject().put("strategy", s.put("discussCount", String.valueOf(discussions(itemId).size())));
	}

	private JSONObject discussList(StubServer.Req req) throws Exception {
		String itemId = req.commandInfo.optString("itemId");
		strategy(itemId);
		List<JSONObject> all = new ArrayList<>(discussions(itemId));
		Collections.reverse(all);
		int page = StubServer.page(req.commandInfo.optString("pageNo"));
		return new JSONObject().put("discussList", new JSONArray(StubServer.slice(all, page, StubServer.PAGE)))
				.put("curpage", String.valueOf(page)).put("totalPages", String.valueOf(StubServer.pages(all.size(), StubServer.PAGE)));
	}

	private JSONObject addDiscuss(StubServer.Req req) throws Exception {
		String itemId = req.commandInfo.optString("itemId");
		strategy(itemId);
		String name = req.properties.optString("username");
		discussions(itemId).add(StubServer.put(new JSONObject(), "id", String.valueOf(++lastId), "itemId", itemId, "content",
				req.commandInfo.optString("content"), "memberId", req.properties.optString("uuid"), "memberName",
				name.isEmpty() ? "游客" : name, "time", StubServer.now()));
		req.tips = "评论成功";
		return null;
	}

	private Gift gift(String qid) {
		Gift g = gifts.get(qid);
		if (g == null) {
			throw new StubServer.Refused(1, "礼包不存在");
		}
		return g;
	}

	private JSONObject giftList(StubServer.Req req) throws Exception {
		String itemid = req.commandInfo.optString("itemid"), user = MessageActions.user(req);
		JSONArray mine = new JSONArray(), other = new JSONArray();
		for (Gift g : gifts.values()) {
			boolean got = g.given.containsKey(user);
			String numberInfo = got ? "今日已领" : g.stock.isEmpty() ? "没活动了" : "还剩" + g.stock.size() + "张";
			(itemid.equals(g.info.optString("itemid")) ? mine : other).put(StubServer.put(new JSONObject(), "qid",
					g.info.getString("qid"), "subject", g.info.optString("subject"), "isGetNumber",
					!got && !g.stock.isEmpty() ? "1" : "0", "resourceInfo", g.info.optString("resourceInfo"), "numberInfo",
					numberInfo, "iconPic", g.info.optString("iconPic")));
		}
		return new JSONObject().put("giftpackList", mine).put("otherGiftpackList", other);
	}

	private JSONObject grabDetail(StubServer.Req req) throws Exception {
		Gift g = gift(req.commandInfo.optString("qid"));
		boolean got = g.given.containsKey(MessageActions.user(req));
		return new JSONObject().put("qianghaoInfo", StubServer.put(new JSONObject(), "currentStatus",
				g.stock.isEmpty() ? "5" : "3", "description", g.info.optString("description"), "icon", g.info.optString("iconPic"),
				"isGetNumber", got ? "1" : g.stock.isEmpty() ? "2" : "0", "isYuding", "0", "itemId", g.info.optString("itemid"),
				"qid", g.info.getString("qid")));
	}

	/** Hands out the next number of the pack; a user who already has one gets it again (again "1"). */
	private JSONObject grab(StubServer.Req req) throws Exception {
		Gift g = gift(req.commandInfo.optString("aid"));
		String user = MessageActions.user(req), number = g.given.get(user);
		if (number != null) {
			req.tips = "您已领过该礼包";
			return new JSONObject().put("numberInfo", number).put("again", "1");
		}
		if (g.stock.isEmpty()) {
			throw new StubServer.Refused(1, "礼包已领完");
		}
		number = g.stock.remove(0);
		g.given.put(user, number);
		req.tips = "领取成功";
		return new JSONObject().put("numberInfo", number).put("again", "0");
	}
}
