/*
 * Static helpers that send GET and POST requests through the client from CustomerHttpClient and
 * turn replies into streams, strings, byte arrays or HttpResult objects. Most methods abort a
 * request whose status is not 200, which releases its connection. On a 200 reply, string and byte
 * results are read fully, and gzip is unwrapped where Content-Encoding says so. The HttpResult
 * posts tell 304 apart from other statuses and rethrow transport errors unchecked; other methods
 * swallow errors and return null or an empty string.
 */
package com.cymevel.kit.net.testhttp;

import android.text.TextUtils;
import android.util.Log;

import com.cymevel.kit.base64.Base64;
import com.cymevel.kit.net.BasicAuthorUtil;
import com.cymevel.kit.net.http.IHttpCallback;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("deprecation")
public class HttpUtils {
	private IHttpCallback mHttpCallback = null;

	public HttpUtils(IHttpCallback aCallBack) {
		mHttpCallback = aCallBack;
	}

	/**
	 * Runs a GET with the given headers and returns the entity only for a 200 reply. Any other
	 * status or any exception aborts the request and yields null, so callers cannot tell a failure
	 * status from a network error.
	 */
	private static HttpEntity getEntity(String strUrl, List<BasicNameValuePair> headers) {
		HttpEntity entity = null;
		HttpGet httpGet = new HttpGet(strUrl);
		if (headers != null) {
			for (BasicNameValuePair p : headers) {
				httpGet.setHeader(p.getName(), p.getValue());
			}
		}
		try {
			HttpResponse respone = CustomerHttpClient.getHttpClient().execute(httpGet);
			int responeCode = respone.getStatusLine().getStatusCode();
			if (responeCode == HttpStatus.SC_OK) {
				entity = respone.getEntity();
			} else {
				httpGet.abort();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			httpGet.abort();
		}
		return entity;
	}

	/**
	 * Opens the body of a 200 GET reply as a stream, or returns null when getEntity gave none or
	 * opening failed; the caller owns the stream and should close it to free the connection.
	 */
	public static InputStream get(String url, List<BasicNameValuePair> headers) {
		InputStream result = null;
		try {
			HttpEntity entity = getEntity(url, headers);
			if (entity != null) {
				result = entity.getContent();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A timeout of 0 selects the default client and a null ETag adds no If-None-Match, so this
	 * resolves to the List overload with plain defaults.
	 */
	public static HttpResult post(String url, List<NameValuePair> formparams) {
		return post(url, 0, formparams, null);
	}

	/**
	 * Sends the bytes as a JSON body. A 200 reply gives hasNew true with the bytes, 304 gives an
	 * empty HttpResult, and any other status gives null; those two abort the request, which frees
	 * its pooled connection. Failures are rethrown unchecked.
	 */
	public static HttpResult post(String url, final int timeout, final byte[] formparams, String etag) {

		long times = System.currentTimeMillis();

		InputStream instream = null;
		boolean isClose = true;
		try {
			HttpPost request = new HttpPost(url);
			// Adds a Basic Authorization header only for URLs that BasicAuthorUtil.isBasicAuthor
			// accepts, with the user:password pair Base64-encoded.
			if (BasicAuthorUtil.isBasicAuthor(url)) {
				request.setHeader("Authorization", "Basic " + new String(Base64.encodeBase64("USERNAME:PASSWORD".getBytes())));
			}

			// Writes the raw bytes as the body when the client sends the request; closing dos also
			// closes the client's output stream.
			ContentProducer producer = new ContentProducer() {
				public void writeTo(OutputStream outstream) throws IOException {
					DataOutputStream dos = new DataOutputStream(outstream);
					dos.write(formparams);
					dos.flush();
					dos.close();
				}
			};

			request.setEntity(new EntityTemplate(producer));
			request.addHeader("content-type", "application/json");

			// A positive timeout gets a client built for that value; zero or a negative value
			// falls back to the shared default.
			HttpClient httpClient = timeout > 0 ? CustomerHttpClient.getHttpClient(timeout) : CustomerHttpClient.getHttpClient();

			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 得到端返回的流
				instream = response.getEntity().getContent();

				// Only a gzip Content-Encoding, in any letter case, triggers decompression; other
				// encodings are read as they arrive.
				Header header = response.getFirstHeader("Content-Encoding");
				if (header != null && header.getValue().equalsIgnoreCase("gzip"))
					instream = new GZIPInputStream(instream);

				// 写入输出
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Each read takes at most 1024 bytes, so a 2500-byte body needs at least three
				// reads, such as 1024, 1024 and 452, before -1 ends the loop.
				byte[] data = new byte[1024];
				int count = instream.read(data);
				while (-1 != count) {
					baos.write(data, 0, count);
					count = instream.read(data);
				}

				byte[] resultBytes = baos.toByteArray();
				baos.close();

				// The elapsed time spans request building through the last byte read and is logged
				// under the tag times_new.
				times = System.currentTimeMillis() - times;

				Log.v("times_new", times + "ms");

				return new HttpResult(true, resultBytes);

			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
				request.abort();
				return new HttpResult();
			} else {
				request.abort();
				return null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			// The stream is set only on the 200 path; closing a gzip wrapper also closes the
			// entity stream beneath it.
			if (isClose && instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Posts UTF-8 form fields with the given headers and returns the UTF-8 body for a 200 reply;
	 * 304 and every other status both abort and return null. setHeader replaces an earlier header
	 * of the same name, so for duplicate names the last value wins.
	 */
	public static String post(String url, List<BasicNameValuePair> formparams, List<BasicNameValuePair> headers) {
		boolean isClose = true;
		InputStream instream = null;
		try {
			HttpPost request = new HttpPost(url);
			if (headers != null) {
				for (BasicNameValuePair p : headers) {
					request.setHeader(p.getName(), p.getValue());
				}
			}
			// A null formparams sends the POST with no body.
			if (formparams != null) {
				UrlEncodedFormEntity se = new UrlEncodedFormEntity(formparams, "UTF-8");
				request.setEntity(se);
			}
			HttpClient httpClient = CustomerHttpClient.getHttpClient();
			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 得到端返回的流
				instream = response.getEntity().getContent();

				Header header = response.getFirstHeader("Content-Encoding");
				if (header != null && header.getValue().equalsIgnoreCase("gzip"))
					instream = new GZIPInputStream(instream);

				// 写入输出
				return inputStreamToString(instream);
			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
				request.abort();
				return null;
			} else {
				request.abort();
				return null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (isClose && instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 对post但是file类型的参数进行处理 ，主要运用在网络请求参数中出现文件格式的时候
	 * 
	 * @param file
	 * @param url
	 * @param formparams
	 * @return String 返回服务器端返回的字串
	 */
	public static String postFile(File file, String url, List<NameValuePair> formparams) {
		// Any exception is swallowed and leaves result null, and the reply body is returned
		// whatever the HTTP status.
		String result = null;
		try {
			FileBody bin = null;
			HttpClient httpclient = CustomerHttpClient.getHttpClient();
			HttpPost httppost = new HttpPost(url);
			if (file != null)
				bin = new FileBody(file);
			MultipartEntity reqEntity = new MultipartEntity();
			if (formparams != null) {
				for (NameValuePair nameValuePair : formparams) {
					// Each form field becomes a text part, added in list order before the file
					// part.
					reqEntity.addPart(nameValuePair.getName(), new StringBody(nameValuePair.getValue()));
				}
			}
			reqEntity.addPart("file", bin);
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				InputStream in = resEntity.getContent();
				result = StringUtils.readStream(in);
			}
			if (resEntity != null) {
				// consumeContent releases the connection once the body has been read.
				resEntity.consumeContent();
			}

		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 对post但是file类型的参数进行处理 ，主要运用在网络请求参数中出现文件格式的时候
	 * 
	 * @param file
	 * @param url
	 * @return String 返回服务器端返回的字串
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static String postFile(File file, String url) throws ClientProtocolException, IOException {
		// Sends only the file part, with no text fields.
		return postFile(file, url, null);
	}

	/**
	 * Conditional form post: it asks for gzip and sends If-None-Match when etag is non-empty, so a
	 * server can answer 304. A 200 gives hasNew true with the UTF-8 body in res, 304 gives an
	 * empty HttpResult, and other statuses give null.
	 */
	public static HttpResult post(String url, final int timeout, final List<NameValuePair> formparams, String etag) {
		InputStream instream = null;
		boolean isClose = true;
		try {
			HttpPost request = new HttpPost(url);
			request.addHeader("Accept-Encoding", "gzip");
			// TextUtils.isEmpty treats null and empty alike, so either one skips the conditional
			// header.
			if (!TextUtils.isEmpty(etag)) {
				request.addHeader("If-None-Match", etag);
			}
			if (formparams != null) {
				UrlEncodedFormEntity se = new UrlEncodedFormEntity(formparams, "UTF-8");
				request.setEntity(se);
			}

			HttpClient httpClient = timeout > 0 ? CustomerHttpClient.getHttpClient(timeout) : CustomerHttpClient.getHttpClient();

			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 得到端返回的流
				instream = response.getEntity().getContent();

				Header header = response.getFirstHeader("Content-Encoding");
				if (header != null && header.getValue().equalsIgnoreCase("gzip"))
					instream = new GZIPInputStream(instream);

				// 写入输出
				String res = inputStreamToString(instream);

				return new HttpResult(true, res);

			} else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_NOT_MODIFIED) {
				request.abort();
				return new HttpResult();
			} else {
				request.abort();
				return null;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			if (isClose && instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * 功能简述：返回页面的字符串形式
	 * 
	 * @param url
	 * @return
	 */
	public static String getContent(String url) {
		return getContent(url, null);
	}

	/**
	 * Decodes the whole 200 GET body with the platform default charset through
	 * ByteArrayOutputStream.toString. Returns null when get gave no stream and an empty string
	 * when a read fails partway.
	 */
	public static String getContent(String url, List<BasicNameValuePair> headers) {
		InputStream is = get(url, headers);
		if (is == null)
			return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			return baos.toString();
		} catch (IOException e) {
			return "";
		} finally {
			try {
				if (is != null)
					is.close();
				if (baos != null)
					baos.close();
			} catch (IOException e2) {
			}
		}
	}

	/**
	 * Decodes as UTF-8 whatever charset the response declared, and closes the stream once it is
	 * read.
	 */
	public static String inputStreamToString(InputStream inputstream) {
		Reader reader = new InputStreamReader(inputstream, Charset.forName("UTF-8"));
		return readFully(reader);
	}

	/**
	 * Copies up to 1024 chars per read into a StringWriter; a read error returns an empty string
	 * and drops what was read, and the finally block closes the reader.
	 */
	private static String readFully(final Reader reader) {
		final StringWriter sw = new StringWriter();
		try {
			final char[] charArray = new char[1024];
			int count = -1;
			while ((count = reader.read(charArray)) != -1) {
				sw.write(charArray, 0, count);
			}
			return sw.toString();
		} catch (Exception e) {
			return "";
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
			if (sw != null) {
				try {
					sw.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Joins lines with their terminators removed, so a stream holding a, newline, b yields ab.
	 * Decodes with the platform default charset and on a read error returns what was read before
	 * it.
	 */
	public static String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
		} finally {
			try {
				if (is != null)
					is.close();
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

	/**
	 * A pair named upload, in any case, is a local file path sent as a file part, or skipped if
	 * the file does not exist; other pairs become text parts. Returns the UTF-8 body on 200, and
	 * an empty string on another status or IOException; nameValuePairs must not be null.
	 */
	public static String postForFile(String url, List<NameValuePair> nameValuePairs) {
		String strResult = "";
		HttpClient httpClient = CustomerHttpClient.getHttpClient();
		HttpContext localContext = new BasicHttpContext();
		HttpPost httpPost = new HttpPost(url);
		try {
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			for (NameValuePair nameValuePair : nameValuePairs) {
				if (nameValuePair.getName().equalsIgnoreCase("upload")) {
					File uploadFile = new File(nameValuePair.getValue());
					if (uploadFile.exists()) {
						entity.addPart(nameValuePair.getName(), new FileBody(uploadFile));
					}
				} else {
					entity.addPart(nameValuePair.getName(), new StringBody(nameValuePair.getValue()));
				}
			}
			httpPost.setEntity(entity);
			HttpResponse httpResponse = httpClient.execute(httpPost, localContext);
			int code = httpResponse.getStatusLine().getStatusCode();
			if (code == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
			} else {
				httpPost.abort();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		return strResult;
	}

}
