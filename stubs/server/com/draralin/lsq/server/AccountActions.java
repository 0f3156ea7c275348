package com.draralin.lsq.server;

import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Accounts: members (data.json "members" to start) with passwords and uuids, signed in by login, registration or
 * a third-party id; sessions ended by logout; password change and reset with check codes; the devices' account
 * record; member/show, user/edit and attach/upload (stored and served by URL). The signed-in member of a request
 * is the one whose uuid its properties carry and who has a session.
 */
public class AccountActions {

	private static final Map<StubServer, AccountActions> BY_SERVER = new WeakHashMap<>();

	private static class Member {
		String uuid, username, password = "", nickname = "", gender = "", signature = "", userface = "", email = "",
				mobilenum = "", sourceid = "", accountType = "5";
	}

	private final StubServer server;
	private final Map<String, Member> byName = new HashMap<>(), byUuid = new HashMap<>(), byThirdId = new HashMap<>();
	private final Set<String> sessions = new HashSet<>();
	private final Map<String, String> codes = new HashMap<>(), attachUrls = new HashMap<>();
	private final Map<String, Set<String>> namesByDevice = new HashMap<>();
	private final Random random = new Random();
	private int attaches;

	private AccountActions(StubServer server) {
		this.server = server;
		JSONArray members = server.data().optJSONArray("members");
		for (int i = 0; members != null && i < members.length(); i++) {
			JSONObject o = members.optJSONObject(i);
			Member m = add(o.optString("username"), o.optString("password"));
			m.nickname = o.optString("nickname", m.username);
			m.gender = o.optString("gender");
			m.signature = o.optString("signature");
			m.email = o.optString("email");
			m.mobilenum = o.optString("mobilenum");
		}
	}

	static void register(StubServer s) {
		AccountActions a = new AccountActions(s);
		synchronized (BY_SERVER) {
			BY_SERVER.put(s, a);
		}
		s.on("member/login", a::login);
		s.on("member/regist", a::regist);
		s.on("member/thirdLogin", a::thirdLogin);
		s.on("member/logout", a::logout);
		s.on("member/changePassword", a::changePassword);
		s.on("member/sendCheckCode", a::sendCheckCode);
		s.on("member/verifyCheckCode", a::verifyCheckCode);
		s.on("member/resetPassword", a::resetPassword);
		s.on("member/accountRecord", a::accountRecord);
		s.on("member/show", a::show);
		s.on("user/edit", a::edit);
		s.on("attach/upload", a::upload);
	}

	/** The check code last sent to username by the given server (as the user reads it from the message), or null. */
	public static String lastCheckCode(StubServer s, String username) {
		AccountActions a;
		synchronized (BY_SERVER) {
			a = BY_SERVER.get(s);
		}
		synchronized (s) {
			return a.codes.get(username);
		}
	}

	private Member add(String username, String password) {
		Member m = new Member();
		m.uuid = UUID.randomUUID().toString().replace("-", "");
		m.username = username;
		m.password = password;
		m.nickname = username;
		byName.put(username, m);
		byUuid.put(m.uuid, m);
		return m;
	}

	private static String arg(StubServer.Req req, String key) {
		return req.commandInfo.optString(key, "");
	}

	/** Starts a session for m and answers with the member and the properties the app saves. */
	private JSONObject signIn(StubServer.Req req, Member m) throws Exception {
		sessions.add(m.uuid);
		namesByDevice.computeIfAbsent(req.uid, k -> new LinkedHashSet<>()).add(m.username);
		return new JSONObject().put("member", member(m)).put("properties", new JSONObject()
				.put("accountBound", m.mobilenum.isEmpty() ? m.email : m.mobilenum).put("accountType", m.accountType)
				.put("isChecked", "1").put("sourceid", m.sourceid).put("stauts", "1")
				.put("username", m.username).put("uuid", m.uuid));
	}

	private static JSONObject member(Member m) throws Exception {
		return new JSONObject().put("uuid", m.uuid).put("username", m.username).put("nickname", m.nickname)
				.put("displayNickname", m.nickname).put("userface", m.userface).put("displayUserface", m.userface)
				.put("gender", m.gender).put("signature", m.signature).put("email", m.email)
				.put("mobilenum", m.mobilenum).put("sourceid", m.sourceid).put("accountType", m.accountType)
				.put("isChecked", "1").put("birthdate", "").put("cityid", "").put("provinceid", "")
				.put("accountCounts", "1").put("bookCounts", "0").put("gameCounts", "0").put("friendCounts", "0")
				.put("friendNum", "0");
	}

	/** The member signed in on this request, or a refusal. */
	private Member current(StubServer.Req req) {
		Member m = byUuid.get(req.properties.optString("uuid"));
		if (m == null || !sessions.contains(m.uuid)) {
			throw new StubServer.Refused(2, "请先登录");
		}
		return m;
	}

	private JSONObject login(StubServer.Req req) throws Exception {
		Member m = byName.get(arg(req, "username"));
		if (m == null || !m.password.equals(arg(req, "password"))) {
			throw new StubServer.Refused(1, "用户名或密码错误");
		}
		req.tips = "登录成功";
		return signIn(req, m);
	}

	private JSONObject regist(StubServer.Req req) throws Exception {
		String username = arg(req, "username"), password = arg(req, "password");
		if (username.isEmpty() || password.isEmpty()) {
			throw new StubServer.Refused(1, "用户名和密码不能为空");
		}
		if (byName.containsKey(username)) {
			throw new StubServer.Refused(1, "该用户名已被注册");
		}
		Member m = add(username, password);
		m.accountType = arg(req, "accountType");
		req.tips = "注册成功";
		return signIn(req, m);
	}

	private JSONObject thirdLogin(StubServer.Req req) throws Exception {
		String sourceid = arg(req, "sourceid"), id = arg(req, "unique_identification");
		if (id.isEmpty()) {
			throw new StubServer.Refused(1, "第三方账号无效");
		}
		Member m = byThirdId.get(sourceid + ":" + id);
		if (m == null) {
			m = add("u" + sourceid + "_" + id, "");
			m.sourceid = sourceid;
			m.accountType = sourceid;
			m.nickname = arg(req, "screen_name").isEmpty() ? "QQ用户" : arg(req, "screen_name");
			m.gender = arg(req, "gender");
			m.userface = arg(req, "profile_image_url");
			byThirdId.put(sourceid + ":" + id, m);
		}
		return signIn(req, m);
	}

	private JSONObject logout(StubServer.Req req) throws Exception {
		sessions.remove(req.properties.optString("uuid"));
		req.tips = "已退出登录";
		return new JSONObject().put("properties", new JSONObject().put("accountBound", "").put("accountType", "")
				.put("isChecked", "").put("sourceid", "").put("stauts", "").put("username", "").put("uuid", ""));
	}

	private JSONObject changePassword(StubServer.Req req) throws Exception {
		Member m = current(req);
		if (!m.password.equals(arg(req, "password"))) {
			throw new StubServer.Refused(1, "原密码错误");
		}
		if (arg(req, "newpassword").isEmpty()) {
			throw new StubServer.Refused(1, "新密码不能为空");
		}
		m.password = arg(req, "newpassword");
		req.tips = "密码修改成功";
		return new JSONObject().put("member", member(m));
	}

	private JSONObject sendCheckCode(StubServer.Req req) throws Exception {
		Member m = byName.get(arg(req, "username"));
		if (m == null) {
			throw new StubServer.Refused(1, "该账号不存在");
		}
		codes.put(m.username, String.format("%06d", random.nextInt(1000000)));
		req.tips = "验证码已发送";
		return new JSONObject();
	}

	private void checkCode(StubServer.Req req) {
		String code = codes.get(arg(req, "username"));
		if (code == null || !code.equals(arg(req, "checkcode"))) {
			throw new StubServer.Refused(1, "验证码错误");
		}
	}

	private JSONObject verifyCheckCode(StubServer.Req req) throws Exception {
		checkCode(req);
		req.tips = "验证成功";
		return new JSONObject();
	}

	private JSONObject resetPassword(StubServer.Req req) throws Exception {
		checkCode(req);
		if (arg(req, "newpassword").isEmpty()) {
			throw new StubServer.Refused(1, "新密码不能为空");
		}
		Member m = byName.get(arg(req, "username"));
		m.password = arg(req, "newpassword");
		codes.remove(m.username);
		req.tips = "密码已重置";
		return new JSONObject().put("member", member(m));
	}

	/** The accounts signed in from this device whose type is one of accountTypes. */
	private JSONObject accountRecord(StubServer.Req req) throws Exception {
		JSONArray types = req.commandInfo.optJSONArray("accountTypes"), accounts = new JSONArray();
		Set<String> wanted = new HashSet<>();
		for (int i = 0; types != null && i < types.length(); i++) {
			wanted.add(types.optString(i));
		}
		for (String name : namesByDevice.getOrDefault(req.uid, new HashSet<>())) {
			Member m = byName.get(name);
			if (wanted.contains(m.accountType)) {
				accounts.put(new JSONObject().put("username", m.username).put("accountType", m.accountType));
			}
		}
		return new JSONObject().put("accounts", accounts);
	}

	private JSONObject show(StubServer.Req req) throws Exception {
		Member m = byUuid.get(arg(req, "uuid"));
		if (m == null) {
			throw new StubServer.Refused(1, "用户不存在");
		}
		return new JSONObject().put("member", member(m));
	}

	private JSONObject edit(StubServer.Req req) throws Exception {
		Member m = current(req);
		if (arg(req, "nickname").isEmpty()) {
			throw new StubServer.Refused(1, "昵称不能为空");
		}
		m.nickname = arg(req, "nickname");
		m.gender = arg(req, "gender");
		m.signature = arg(req, "signature");
		String face = arg(req, "userface");
		if (!face.isEmpty()) {
			m.userface = attachUrls.getOrDefault(face, face);
		}
		req.tips = "资料修改成功";
		return new JSONObject();
	}

	private JSONObject upload(StubServer.Req req) throws Exception {
		byte[] bytes = Base64.getDecoder().decode(arg(req, "attach"));
		if (bytes.length == 0) {
			throw new StubServer.Refused(1, "附件为空");
		}
		String path = "attach/" + arg(req, "type") + "/" + (++attaches) + ".png";
		String url = server.putFile("/" + path, bytes);
		attachUrls.put(path, url);
		req.tips = "上传成功";
		return new JSONObject().put("path", path).put("url", url);
	}
}
