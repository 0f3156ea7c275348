package com.draralin.lsq.server;

import static com.draralin.lsq.server.StubServer.PAGE;
import static com.draralin.lsq.server.StubServer.page;
import static com.draralin.lsq.server.StubServer.put;
import static com.draralin.lsq.server.StubServer.slice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Articles, adverts and attitudes of data.json, paged PAGE at a time (adverts with page 1, their images and logos,
 * files beside data.json, served by URL); comments kept in memory, newest first, each recorded under the signed-in
 * member the request's properties name (uuid, username). (attach/upload is AccountActions'.)
 */
public class ArticleActions {

	private static final Map<StubServer, ArticleActions> BY_SERVER = new WeakHashMap<>();

	private final StubServer server;
	private final List<JSONObject> articles = new ArrayList<>(), advs = new ArrayList<>(), comments = new ArrayList<>();
	private int lastId = 5000;

	private ArticleActions(StubServer server) {
		this.server = server;
		JSONObject d = server.data();
		for (String k : new String[] { "articles", "advs", "comments" }) {
			JSONArray a = d.optJSONArray(k);
			for (int i = 0; a != null && i < a.length(); i++) {
				if (k.equals("comments")) {
					comments.add(0, a.optJSONObject(i));
				} else {
					(k.equals("articles") ? articles : advs).add(a.optJSONObject(i));
				}
			}
		}
	}

	static void register(StubServer s) {
		ArticleActions a = new ArticleActions(s);
		synchronized (BY_SERVER) {
			BY_SERVER.put(s, a);
		}
		s.on("index/article", a::index);
		s.on("detail/resArticle", a::detail);
		s.on("comment/getAttiduteComment", a::attitude);
		s.on("comment/getTextComment", a::textComments);
		s.on("comment/textComment", a::textComment);
	}

	/** The article state of a started server. */
	public static ArticleActions of(StubServer s) {
		synchronized (BY_SERVER) {
			return BY_SERVER.get(s);
		}
	}

	/** The comments stored so far, newest first (as sent: c_id, related_id, reply_id, c_content, uuid, username...). */
	public List<JSONObject> comments() {
		synchronized (server) {
			return new ArrayList<>(comments);
		}
	}

	/** The URL of an image file beside data.json ("" for none). */
	private String image(String dir, String name) throws Exception {
		if (name.isEmpty()) {
			return "";
		}
		return server.putFile("/" + dir + "/" + name, StubServer.dataFile(name));
	}

	private JSONObject article(String id) {
		for (JSONObject a : articles) {
			if (a.optString("a_id").equals(id)) {
				return a;
			}
		}
		throw new StubServer.Refused(1, "文章不存在");
	}

	static JSONObject member(String uuid, String name) throws Exception {
		return put(new JSONObject(), "accountCounts", "0", "accountType", "", "birthdate", "", "bookCounts", "0", "cityid", "",
				"displayNickname", name, "displayUserface", "", "email", "", "friendCounts", "0", "gameCounts", "0", "gender", "",
				"isChecked", "", "mobilenum", "", "nickname", name, "provinceid", "", "signature", "", "sourceid", "",
				"userface", "", "username", name, "uuid", uuid);
	}

	/** An article in the shape ParserUtils.fetchArticle reads. */
	private JSONObject wire(JSONObject a) throws Exception {
		JSONArray att = a.optJSONArray("attitude");
		int sum = 0;
		for (int i = 0; att != null && i < att.length(); i++) {
			sum += att.optInt(i);
		}
		JSONObject o = put(new JSONObject(), "a_id", a.optString("a_id"), "a_type", a.optString("a_type"), "a_tagName",
				a.optString("a_tagName"), "a_title", a.optString("a_title"), "a_summary", a.optString("a_summary"), "a_content",
				a.optString("a_content"), "a_createdate", a.optString("a_createdate"), "a_logo", image("article", a.optString("a_logo")),
				"a_openCount", String.valueOf(a.optInt("a_openCount")), "a_top", "0", "a_update_uuid", "", "attitudeCount",
				String.valueOf(sum), "pk_Agree_Num", "0", "pk_NotAgree_Num", "0", "shareLink", "", "shareText", a.optString("a_title"),
				"wf_AddDate", a.optString("a_createdate"), "wf_SeqId", a.optString("a_id"), "support", "0", "oppose", "0");
		return o.put("images", a.has("images") ? a.getJSONArray("images") : new JSONArray()).put("resources", new JSONArray()).put("memberInfo", member("", a.optString("editor")));
	}

	private JSONObject index(StubServer.Req req) throws Exception {
		int page = page(req.commandInfo.optString("pageNum"));
		JSONArray list = new JSONArray(), ads = new JSONArray();
		for (JSONObject a : slice(articles, page, PAGE)) {
			list.put(wire(a));
		}
		for (int i = 0; page == 1 && i < advs.size(); i++) {
			JSONObject v = advs.get(i);
			ads.put(put(new JSONObject(), "adv_id", v.optString("adv_id"), "adv_type", v.optString("adv_type"), "adv_a_id",
					v.optString("adv_a_id"), "adv_title", v.optString("adv_title"), "adv_imageUrl", image("adv", v.optString("adv_image")),
					"adv_itemId", "", "adv_sort", String.valueOf(i + 1), "adv_date", v.optString("adv_date"), "adv_width", "480",
					"adv_height", "230"));
		}
		return new JSONObject().put("articles", list).put("advs", ads);
	}

	private JSONObject detail(StubServer.Req req) throws Exception {
		JSONObject a = article(req.commandInfo.optString("article_id"));
		a.put("a_openCount", a.optInt("a_openCount") + 1);
		return new JSONObject().put("article", wire(a));
	}

	private List<JSONObject> commentsOn(String articleId) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject c : comments) {
			if (c.optString("related_id").equals(articleId)) {
				list.add(c);
			}
		}
		return list;
	}

	private JSONObject attitude(StubServer.Req req) throws Exception {
		String id = req.commandInfo.optString("article_id"), uuid = req.properties.optString("uuid");
		JSONArray att = article(id).optJSONArray("attitude");
		String already = "0";
		for (JSONObject c : commentsOn(id)) {
			already = !uuid.isEmpty() && c.optString("uuid").equals(uuid) ? "1" : already;
		}
		JSONObject o = put(new JSONObject(), "att_attidute", "", "att_member_id", uuid, "att_type", "1", "att_uid", req.uid,
				"related_id", id, "text_num", String.valueOf(commentsOn(id).size()));
		String[] kinds = { "danteng", "diaobao", "jiangyou", "nimei" };
		for (int i = 0; i < kinds.length; i++) {
			o.put(kinds[i], String.valueOf(att == null ? 0 : att.optInt(i)));
		}
		return new JSONObject().put("alreadyComment", already).put("attitude", o);
	}

	private JSONObject comment(String cId) {
		for (JSONObject c : comments) {
			if (c.optString("c_id").equals(cId)) {
				return c;
			}
		}
		return null;
	}

	private JSONObject textComments(StubServer.Req req) throws Exception {
		JSONObject q = req.commandInfo.optJSONObject("textComment");
		q = q == null ? new JSONObject() : q;
		JSONArray list = new JSONArray();
		for (JSONObject c : slice(commentsOn(q.optString("related_id")), page(req.commandInfo.optString("pageNum")), PAGE)) {
			JSONObject r = comment(c.optString("reply_id"));
			JSONObject o = put(new JSONObject(), "c_id", c.optString("c_id"), "c_content", c.optString("c_content"), "c_date",
					c.optString("c_date"), "c_member_id", c.optString("uuid"), "c_type", c.optString("c_type", "1"), "c_uid",
					c.optString("c_uid"), "related_id", c.optString("related_id"), "reply_id", c.optString("reply_id"),
					"reply_comment", r == null ? "" : r.optString("c_content"));
			o.put("member", member(c.optString("uuid"), c.optString("username")));
			list.put(o.put("reply_member", r == null ? member("", "") : member(r.optString("uuid"), r.optString("username"))));
		}
		return new JSONObject().put("textComments", list);
	}

	private JSONObject textComment(StubServer.Req req) throws Exception {
		JSONObject t = req.commandInfo.optJSONObject("textComment");
		String uuid = req.properties.optString("uuid");
		if (uuid.isEmpty()) {
			throw new StubServer.Refused(1, "请先登录");
		}
		if (t == null || t.optString("c_content").trim().isEmpty()) {
			throw new StubServer.Refused(1, "评论内容不能为空");
		}
		article(t.optString("related_id"));
		String replyId = t.optString("reply_id", "0");
		if (!replyId.equals("0") && comment(replyId) == null) {
			throw new StubServer.Refused(1, "回复的评论不存在");
		}
		JSONObject c = put(new JSONObject(), "c_id", String.valueOf(++lastId), "related_id", t.optString("related_id"), "reply_id",
				replyId, "c_type", t.optString("c_type", "1"), "c_content", t.optString("c_content"), "c_uid", req.uid, "uuid", uuid,
				"username", req.properties.optString("username"), "c_date", StubServer.now());
		comments.add(0, c);
		req.tips = "评论成功";
		return null;
	}
}
