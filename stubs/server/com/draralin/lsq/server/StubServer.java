package com.draralin.lsq.server;

import com.cymevel.kit.secret.SimpleCipher;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * A stand-in for the app's servers: one loopback HTTP server that the app reaches through the JVM proxy
 * setting (useAsProxy). POST bodies are SimpleCipher-encoded protocol requests routed by their command to
 * the actions registered with on(); GETs serve the files stored with putFile, with Range support.
 * State lives in memory per started server; the starting content is stubs/server/data.json.
 */
public class StubServer {

	/** One protocol action: returns the ROOT-level payload keys of the reply. */
	public interface Action {
		JSONObject handle(Req req) throws Exception;
	}

	/** A decoded request. An action may change uid (sent back in serviceInfo) and tips (sent back in result). */
	public static class Req {
		public final JSONObject root, commandInfo, properties, serviceInfo;
		public String uid, tips = "";

		Req(JSONObject root) {
			this.root = root;
			commandInfo = obj(root, "commandInfo");
			properties = obj(root, "properties");
			serviceInfo = obj(root, "serviceInfo");
			uid = serviceInfo.optString("uid", "");
		}

		private static JSONObject obj(JSONObject root, String key) {
			JSONObject o = root.optJSONObject(key);
			return o != null ? o : new JSONObject();
		}
	}

	/** Thrown by an action to refuse: the reply carries result{code, tips}. */
	public static class Refused extends RuntimeException {
		public final int code;

		public Refused(int code, String tips) {
			super(tips);
			this.code = code;
		}
	}

	private final Map<String, Action> actions = new HashMap<>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final JSONObject data;
	private HttpServer server;
	private ExecutorService executor;
	private volatile CountDownLatch held;

	private StubServer(JSONObject data) {
		this.data = data;
	}

	/** Starts a new server on a free loopback port with the content of stubs/server/data.json. */
	public static StubServer start() throws IOException {
		StubServer s;
		try {
			s = new StubServer(new JSONObject(new String(dataFile("data.json"), StandardCharsets.UTF_8)));
		} catch (org.json.JSONException e) {
			throw new IOException("data.json: " + e.getMessage(), e);
		}
		DeviceActions.register(s);
		AccountActions.register(s);
		ForumActions.register(s);
		ArticleActions.register(s);
		MessageActions.register(s);
		RaidersActions.register(s);
		StartActions.register(s);
		NoticeActions.register(s);
		s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		s.server.createContext("/", s::exchange);
		s.executor = Executors.newCachedThreadPool();
		s.server.setExecutor(s.executor);
		s.server.start();
		DownloadActions.register(s);
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy setting (and so the app) at this server. */
	public StubServer useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
		return this;
	}

	/** Stops the server; the proxy setting stays, so the app then finds its server unreachable. */
	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** The starting content read from data.json. */
	public JSONObject data() {
		return data;
	}

	public synchronized void on(String command, Action action) {
		actions.put(command, action);
	}

	/** Stores bytes to be served by GET at path and returns their absolute URL. */
	public String putFile(String path, byte[] bytes) {
		if (!path.startsWith("/")) {
			path = "/" + path;
		}
		files.put(path, bytes);
		return "http://127.0.0.1:" + port() + path;
	}

	/** From now on a file is served in part (its first 64 KB) and the rest waits for releaseFiles (at most 10 s). */
	public void holdFiles() {
		held = new CountDownLatch(1);
	}

	public void releaseFiles() {
		if (held != null) {
			held.countDown();
		}
	}

	private void exchange(HttpExchange ex) throws IOException {
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				post(ex);
			} else if ("GET".equals(ex.getRequestMethod())) {
				get(ex);
			} else {
				send(ex, 405, new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void post(HttpExchange ex) throws Exception {
		JSONObject root = new JSONObject(new String(SimpleCipher.decompressAfterdecrypt(readAll(ex.getRequestBody())),
				StandardCharsets.UTF_8));
		String command = root.optString("command");
		Req req = new Req(root);
		JSONObject reply, result = new JSONObject();
		synchronized (this) {
			Action action = actions.get(command);
			if (action == null) {
				System.err.println("StubServer: no action for " + command);
				send(ex, 404, new byte[0]);
				return;
			}
			try {
				reply = action.handle(req);
				if (reply == null) {
					reply = new JSONObject();
				}
				result.put("code", 0).put("tips", req.tips);
			} catch (Refused r) {
				reply = new JSONObject();
				result.put("code", r.code).put("tips", r.getMessage());
			}
		}
		JSONObject serviceInfo = req.serviceInfo;
		// a device that has no uid yet (a request sent before activation) is told none
		if (req.uid.isEmpty()) {
			serviceInfo.remove("uid");
		} else {
			serviceInfo.put("uid", req.uid);
		}
		serviceInfo.put("resourceUpdateTime", data.optString("resourceUpdateTime"));
		reply.put("command", command).put("result", result).put("serviceInfo", serviceInfo);
		byte[] body = SimpleCipher.ecryptAfterCompressData(reply.toString().getBytes(StandardCharsets.UTF_8));
		send(ex, 200, ByteBuffer.allocate(4 + body.length).putInt(body.length).put(body).array());
	}

	/** Items a page of the paged lists. */
	static final int PAGE = 10;

	/** The bytes of a file beside data.json (stubs/server/name). */
	static byte[] dataFile(String name) throws IOException {
		return Files.readAllBytes(new File(System.getProperty("basedir", "."), "stubs/server/" + name).toPath());
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The 1-based page number sent as text ("" or a bad number is page 1). */
	static int page(String s) {
		try {
			return Math.max(1, Integer.parseInt(s.trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** The items of one page (size per page) of list. */
	static <T> List<T> slice(List<T> list, int page, int size) {
		int from = Math.min(list.size(), (page - 1) * size);
		return list.subList(from, Math.min(list.size(), from + size));
	}

	static int pages(int count, int size) {
		return Math.max(1, (count + size - 1) / size);
	}

	/** Puts key/value pairs of text. */
	static JSONObject put(JSONObject o, String... kv) throws Exception {
		for (int i = 0; i < kv.length; i += 2) {
			o.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return o;
	}

	private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

	private void get(HttpExchange ex) throws IOException {
		byte[] bytes = files.get(ex.getRequestURI().getPath());
		if (bytes == null) {
			send(ex, 404, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		Matcher m = range == null ? null : RANGE.matcher(range.trim());
		if (m == null || !m.matches()) {
			sendFile(ex, 200, bytes);
			return;
		}
		long start = Long.parseLong(m.group(1));
		long end = m.group(2).isEmpty() ? bytes.length - 1 : Math.min(Long.parseLong(m.group(2)), bytes.length - 1);
		if (start >= bytes.length || end < start) {
			ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
			send(ex, 416, new byte[0]);
			return;
		}
		ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
		byte[] part = new byte[(int) (end - start + 1)];
		System.arraycopy(bytes, (int) start, part, 0, part.length);
		sendFile(ex, 206, part);
	}

	private void sendFile(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			int first = held == null ? body.length : Math.min(body.length, 64 * 1024);
			out.write(body, 0, first);
			out.flush();
			if (first < body.length) {
				try {
					held.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					return;
				}
				out.write(body, first, body.length - first);
			}
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
