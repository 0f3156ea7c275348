/*
 * Builds Apache HttpClient instances that share one pooling connection manager capped at 20
 * connections, 10 per route. The no-argument getter creates one client lazily and caches it under
 * synchronization. The timeout getter builds a new client on the same pool with every call.
 */
package com.cymevel.kit.net.testhttp;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/** The shared HTTP client; built with the system properties, so the JVM's proxy settings apply. */
public class CustomerHttpClient {
	private static final int DEFAULT_TIMEOUT = 20000;
	private static final PoolingHttpClientConnectionManager sManager = new PoolingHttpClientConnectionManager();
	private static HttpClient sClient;

	static {
		sManager.setMaxTotal(20);
		sManager.setDefaultMaxPerRoute(10);
	}

	public static synchronized HttpClient getHttpClient() {
		if (sClient == null) {
			sClient = build(DEFAULT_TIMEOUT);
		}
		return sClient;
	}

	/** A client on the same connection pool with the given connect and read timeout in milliseconds. */
	public static HttpClient getHttpClient(int timeout) {
		return build(timeout);
	}

	private static HttpClient build(int timeout) {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout)
				.setConnectionRequestTimeout(timeout).build();
		// Marking the manager as shared keeps one client's close from shutting down the pool the
		// other clients use.
		return HttpClientBuilder.create().useSystemProperties().setConnectionManager(sManager)
				.setConnectionManagerShared(true).setDefaultRequestConfig(config).build();
	}
}
