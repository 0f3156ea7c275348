/*
 * Performs one blocking GET of a fixed URL and returns the whole body as bytes. The request goes
 * through the WAP access point proxy when NetUtil reports one. Because it waits on the network, it
 * must run off the main thread.
 */
package com.cymevel.kit.net.http;

import android.content.Context;

import com.cymevel.kit.net.NetUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/** One GET of a URL. */
public class HttpTransaction {
	private final Context mContext;
	private final String mUrl;

	public HttpTransaction(Context context, String url) {
		mContext = context;
		mUrl = url;
	}

	/** The body of a 200 reply; null for any other status or on failure. */
	public byte[] getData() {
		HttpURLConnection http = null;
		try {
			Proxy proxy = NetUtil.getApnProxy(mContext);
			URL url = new URL(mUrl);
			http = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
			// Twenty-second limits on connecting and on each read make a stalled server end in
			// null rather than hang.
			http.setConnectTimeout(20000);
			http.setReadTimeout(20000);
			if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = http.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (http != null) {
				// Runs on every path, including the early null return.
				http.disconnect();
			}
		}
	}
}
