package com.draralin.lsq.server;

import static com.draralin.lsq.server.ArticleActions.member;
import static com.draralin.lsq.server.StubServer.now;
import static com.draralin.lsq.server.StubServer.page;
import static com.draralin.lsq.server.StubServer.pages;
import static com.draralin.lsq.server.StubServer.put;
import static com.draralin.lsq.server.StubServer.slice;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The forum: the forums of data.json, topics that forum/post opens and posts that forum/replay and
 * forum/rereplay add (a reply to a tid not opened here, such as an article's thread, opens that
 * thread); the lists, a topic's floors, its post list and a member's content are read from them.
 * The author of a post is the signed-in account the request's properties name (uuid, username).
 */
class ForumActions {

	private static class Post {
		String pid, tid, fid, replyPid = "", uuid, name, content, attach, time;
	}

	private static class Topic {
		String tid, fid, subject = "";
		int views;
		Post opener;
		final List<Post> replies = new ArrayList<>();
	}

	private final JSONArray forums;
	private final Map<String, Topic> topics = new LinkedHashMap<>();
	private int lastId = 1000;

	private ForumActions(JSONObject data) {
		forums = data.optJSONArray("forums") != null ? data.optJSONArray("forums") : new JSONArray();
	}

	static void register(StubServer s) {
		ForumActions a = new ForumActions(s.data());
		s.on("forum/forumindex", a::index);
		s.on("forum/threads", a::threads);
		s.on("forum/display", a::display);
		s.on("forum/postList", a::postList);
		s.on("forum/post", a::post);
		s.on("forum/replay", a::reply);
		s.on("forum/rereplay", a::rereply);
		s.on("user/usercontent", a::userContent);
		s.on("user/userinfo", a::userInfo);
	}

	private Post newPost(StubServer.Req req, Topic t, String replyPid) {
		Post p = new Post();
		JSONObject c = req.commandInfo;
		p.pid = String.valueOf(++lastId);
		p.tid = t.tid;
		p.fid = t.fid;
		p.replyPid = replyPid;
		p.uuid = req.properties.optString("uuid");
		p.name = req.properties.optString("username").isEmpty() ? "游客" : req.properties.optString("username");
		p.content = c.optString("content");
		p.attach = c.optString("attach");
		p.time = now();
		return p;
	}

	private List<Topic> openedTopics() {
		List<Topic> list = new ArrayList<>();
		for (Topic t : topics.values()) {
			if (t.opener != null) {
				list.add(0, t);
			}
		}
		return list;
	}

	private JSONObject index(StubServer.Req req) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < forums.length(); i++) {
			JSONObject f = forums.getJSONObject(i);
			int threads = 0, posts = 0;
			String last = "";
			for (Topic t : topics.values()) {
				if (t.fid.equals(f.getString("fid")) && t.opener != null) {
					threads++;
					posts += 1 + t.replies.size();
					String time = t.replies.isEmpty() ? t.opener.time : t.replies.get(t.replies.size() - 1).time;
					last = time.compareTo(last) > 0 ? time : last;
				}
			}
			list.put(put(new JSONObject(), "fid", f.getString("fid"), "forumIcon", f.optString("forumIcon"), "forumName",
					f.optString("forumName"), "forumDesc", f.optString("forumDesc"), "forumThreads", String.valueOf(threads),
					"forumPosts", String.valueOf(posts), "forumLastPostTime", last));
		}
		return new JSONObject().put("forumIndexList", list);
	}

	private JSONObject threads(StubServer.Req req) throws Exception {
		JSONObject c = req.commandInfo;
		List<Topic> in = new ArrayList<>();
		for (Topic t : openedTopics()) {
			if (t.fid.equals(c.optString("fid"))) {
				in.add(t);
			}
		}
		JSONArray list = new JSONArray();
		for (Topic t : slice(in, page(c.optString("page")), page(c.optString("count")))) {
			Post p = t.opener;
			list.put(put(new JSONObject(), "memberId", p.uuid, "memberAvatar", "", "memberName", p.name, "nicknameAfterImage",
					"", "gender", "", "tid", t.tid, "fid", t.fid, "subject", t.subject, "content", p.content, "source", "",
					"time", p.time, "views", String.valueOf(t.views), "replies", String.valueOf(t.replies.size()), "support",
					"0", "oppose", "0", "threadTop", "0", "threadHot", "0", "threadDigest", "0", "threadImage",
					p.attach.isEmpty() ? "0" : "1", "gexingType", "0"));
		}
		return new JSONObject().put("threadList", list);
	}

	private Topic topic(String tid) {
		Topic t = topics.get(tid);
		if (t == null) {
			throw new StubServer.Refused(1, "帖子不存在");
		}
		return t;
	}

	/** The shared keys of a floor and of a reply to it. */
	private static JSONObject postJson(Post p, Topic t) throws Exception {
		return put(new JSONObject(), "memberId", p.uuid, "memberAvatar", "", "memberName", p.name, "gender", "",
				"nicknameAfterImage", "", "tid", p.tid, "fid", p.fid, "pid", p.pid, "first", p == t.opener ? "1" : "0",
				"subject", p == t.opener ? t.subject : "", "content", p.content, "time", p.time, "imagePath", p.attach);
	}

	private JSONObject display(StubServer.Req req) throws Exception {
		JSONObject c = req.commandInfo;
		Topic t = topic(c.optString("tid"));
		t.views++;
		List<Post> floors = new ArrayList<>();
		if (t.opener != null) {
			floors.add(t.opener);
		}
		for (Post p : t.replies) {
			if (p.replyPid.isEmpty()) {
				floors.add(p);
			}
		}
		int page = page(c.optString("page")), count = page(c.optString("count"));
		JSONArray list = new JSONArray();
		List<Post> shown = slice(floors, page, count);
		for (int i = 0; i < shown.size(); i++) {
			Post p = shown.get(i);
			int floor = (page - 1) * count + i + 1;
			JSONObject o = put(postJson(p, t), "floorName", p == t.opener ? "楼主" : floor + "楼", "isEdit", "0", "terminal",
					"", "trackInfo", "", "gexingType", "0");
			if (p == t.opener) {
				put(o, "replies", String.valueOf(t.replies.size()), "views", String.valueOf(t.views), "support", "0", "oppose",
						"0");
			}
			JSONArray rePlayPost = new JSONArray();
			for (Post r : t.replies) {
				if (r.replyPid.equals(p.pid)) {
					rePlayPost.put(postJson(r, t));
				}
			}
			list.put(o.put("rePlayPost", rePlayPost));
		}
		return new JSONObject().put("threadList", list).put("curpage", String.valueOf(page))
				.put("totalPages", String.valueOf(pages(floors.size(), count)));
	}

	private static JSONArray images(Post p) {
		JSONArray a = new JSONArray();
		return p.attach.isEmpty() ? a : a.put(p.attach);
	}

	private JSONObject postList(StubServer.Req req) throws Exception {
		Topic t = topic(req.commandInfo.optString("topicId"));
		JSONArray list = new JSONArray();
		for (Post p : slice(t.replies, page(req.commandInfo.optString("pageNo")), 20)) {
			JSONObject o = put(new JSONObject(), "content", p.content, "createTime", p.time, "reply_pid", p.replyPid, "id", p.pid,
					"isreply", p.replyPid.isEmpty() ? "0" : "1", "opt", "0", "optUseful", "0", "optUnuseful", "0", "updateAt", p.time);
			o.put("authorInfo", member(p.uuid, p.name)).put("images", images(p));
			for (Post f : t.replies) {
				if (f.pid.equals(p.replyPid)) {
					o.put("form", put(new JSONObject(), "content", f.content, "createTime", f.time, "id", f.pid, "opt", "0",
							"optUseful", "0", "optUnuseful", "0").put("authorInfo", member(f.uuid, f.name)).put("images", images(f)));
				}
			}
			list.put(o);
		}
		return new JSONObject().put("reply", list);
	}

	private JSONObject post(StubServer.Req req) throws Exception {
		String fid = req.commandInfo.optString("fid");
		boolean known = false;
		for (int i = 0; i < forums.length(); i++) {
			known |= forums.getJSONObject(i).getString("fid").equals(fid);
		}
		if (!known) {
			throw new StubServer.Refused(1, "版块不存在");
		}
		Topic t = new Topic();
		t.tid = String.valueOf(++lastId);
		t.fid = fid;
		t.subject = req.commandInfo.optString("subject");
		t.opener = newPost(req, t, "");
		topics.put(t.tid, t);
		req.tips = "发帖成功";
		return null;
	}

	private JSONObject reply(StubServer.Req req) throws Exception {
		String tid = req.commandInfo.optString("tid");
		Topic t = topics.get(tid);
		if (t == null) {
			t = new Topic();
			t.tid = tid;
			t.fid = req.commandInfo.optString("fid");
			topics.put(tid, t);
		}
		t.replies.add(newPost(req, t, ""));
		req.tips = "回复成功";
		return null;
	}

	private JSONObject rereply(StubServer.Req req) throws Exception {
		Topic t = topic(req.commandInfo.optString("tid"));
		String pid = req.commandInfo.optString("pid");
		boolean known = t.opener != null && t.opener.pid.equals(pid);
		for (Post p : t.replies) {
			known |= p.pid.equals(pid);
		}
		if (!known) {
			throw new StubServer.Refused(1, "回复的帖子不存在");
		}
		t.replies.add(newPost(req, t, pid));
		req.tips = "回复成功";
		return null;
	}

	private JSONObject userContent(StubServer.Req req) throws Exception {
		String uuid = req.commandInfo.optString("uuid");
		JSONArray list = new JSONArray();
		for (Topic t : openedTopics()) {
			Post p = t.opener;
			if (p.uuid.equals(uuid)) {
				JSONArray recent = new JSONArray();
				for (Post r : slice(t.replies, 1, 3)) {
					recent.put(put(new JSONObject(), "message", r.content, "time", r.time, "memberAvatar", "", "memberName", r.name,
							"gender", "", "memberId", r.uuid));
				}
				list.put(put(new JSONObject(), "tid", t.tid, "fid", t.fid, "views", String.valueOf(t.views), "replies",
						String.valueOf(t.replies.size()), "subject", t.subject, "content", p.content, "time", p.time, "memberAvatar",
						"", "memberName", p.name, "gender", "").put("recentReplay", recent));
			}
		}
		return new JSONObject().put("threadList", list);
	}

	private static final int[] LEVELS = { 0, 10, 50, 200, 1000 };
	private static final String[] LEVEL_NAMES = { "新手上路", "初级玩家", "中级玩家", "高级玩家", "骨灰玩家" };

	/** A member's forum card: credits (2 a topic, 1 a reply) and level, and the topics and replies. */
	private JSONObject userInfo(StubServer.Req req) throws Exception {
		String uuid = req.commandInfo.optString("uuid"), name = "";
		JSONArray threads = new JSONArray(), replies = new JSONArray();
		int credits = 0;
		for (Topic t : openedTopics()) {
			List<Post> posts = new ArrayList<>(t.replies);
			posts.add(0, t.opener);
			for (Post p : posts) {
				if (p.uuid.equals(uuid)) {
					name = p.name;
					credits += p == t.opener ? 2 : 1;
					(p == t.opener ? threads : replies).put(put(new JSONObject(), "tid", t.tid, "fid", t.fid, "content", p.content,
							"views", String.valueOf(t.views), "replies", String.valueOf(t.replies.size()), "time", p.time,
							"memberAvatar", "", "memberName", p.name, "gender", ""));
				}
			}
		}
		int level = 0;
		while (level + 1 < LEVELS.length && credits >= LEVELS[level + 1]) {
			level++;
		}
		int start = LEVELS[level], end = level + 1 < LEVELS.length ? LEVELS[level + 1] : credits;
		String percent = String.valueOf(end > start ? (credits - start) * 100 / (end - start) : 100);
		JSONObject info = put(new JSONObject(), "uuid", uuid, "nickname", name, "gender", "", "level", String.valueOf(level + 1),
				"levelName", LEVEL_NAMES[level], "credits", String.valueOf(credits), "nextGroupNeedCredits",
				String.valueOf(end - credits), "userface", "", "signature", "");
		info.put("barInfo", put(new JSONObject(), "start", String.valueOf(start), "creditsPercent", percent, "end",
				String.valueOf(end)));
		return new JSONObject().put("userInfo", info).put("threadList", threads).put("replayList", replies);
	}
}
