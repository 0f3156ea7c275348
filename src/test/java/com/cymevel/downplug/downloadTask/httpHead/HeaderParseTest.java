/*
 * Tests HeaderParse against a real local HTTP server. The handler answers every path with ten
 * bytes: a 206 with Content-Range and a Content-Type carrying a charset, or a chunked 200 for
 * paths ending in "chunked". Each test opens a connection with a Range header, reads the status
 * code and then passes the connection to HeaderParse.
 */
package com.cymevel.downplug.downloadTask.httpHead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.draralin.lsq.AppTestRunner;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class HeaderParseTest {
	/**
	 * Started fresh in setUp and stopped in tearDown, so each test gets its own port.
	 */
	private HttpServer server;

	@Before
	public void setUp() throws IOException {
		// Port 0 lets the system pick a free port, read back later through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				byte[] body = "0123456789".getBytes();
				if (ex.getRequestURI().getPath().endsWith("chunked")) {
					// A length of 0 makes the server send the body chunked, with no
					// Content-Length.
					ex.sendResponseHeaders(200, 0);
				} else {
					// Says the body covers bytes 10 to 19 of a 100-byte file, matching the ten
					// bytes sent with 206.
					ex.getResponseHeaders().add("Content-Range", "bytes 10-19/100");
					ex.getResponseHeaders().add("Content-Type", "application/vnd.android.package-archive; charset=UTF-8");
					ex.sendResponseHeaders(206, body.length);
				}
				OutputStream os = ex.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private HttpURLConnection open(String path) throws IOException {
		// The query is added so the file name must come from the path alone, not from the text
		// after "?".
		URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + path + "?random=1");
		// NO_PROXY keeps any system proxy out of the loopback request.
		HttpURLConnection http = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		http.addRequestProperty("Range", "bytes=10-");
		return http;
	}

	@Test
	public void rangeReplyGivesWholeSizeAndNameFromUrl() throws IOException {
		// The percent-encoded path must come back decoded as the Chinese file name.
		HttpURLConnection http = open("/files/%E6%B8%B8%E6%88%8F.apk");
		assertEquals(206, http.getResponseCode());
		FragmentInfo info = HeaderParse.parseHeader(http);
		// The size comes from the total after the slash in Content-Range (100); the content length
		// is the 10 bytes of this piece.
		assertEquals(100, info.getFileSize());
		assertEquals(10, info.getContentLength());
		assertFalse(info.isChunkMode());
		assertEquals("游戏.apk", HeaderParse.choseFileNameInHttp(http, http.getURL().toString()));
		// The "; charset=UTF-8" parameter is dropped, leaving only the media type.
		assertEquals("application/vnd.android.package-archive", HeaderParse.getContentType(http));
	}

	@Test
	public void chunkedReplyIsChunkModeWithoutSize() throws IOException {
		HttpURLConnection http = open("/chunked");
		assertEquals(200, http.getResponseCode());
		FragmentInfo info = HeaderParse.parseHeader(http);
		assertTrue(info.isChunkMode());
		// With no length header the file size is reported as -1 in chunk mode.
		assertEquals(-1, info.getFileSize());
	}
}
