/*
 * Builds one URL-encoded string from up to eight key/value pairs and sends it with java.net's
 * HttpURLConnection, either as a POST form body or appended to the URL's query. A caller passes
 * the url to the constructor, fills the keys and values arrays through the setters, picks the
 * method with setUsePost, then calls postIt(). postIt() clears both result fields, then fills
 * returnString on success or errorMessage on failure for the getters to read. The arrays keep
 * their contents between calls, so a reused instance sends its earlier pairs unless they are
 * overwritten.
 */
package com.torteto.LocaleSendEmailPlugin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends up to eight key/value pairs to a URL, as a form POST or as a GET query, and keeps the
 * server's answer or the reason it failed. It uses java.net only, so it runs on a plain JVM too.
 */
public class HttpPoster {
	private final String url;
	/**
	 * Slot i of keys pairs with slot i of values; setKn and setVn write index n-1, so setK3 and
	 * setV3 both go to index 2.
	 */
	private final String[] keys = new String[8];
	private final String[] values = new String[8];
	private boolean usePost = false;
	private String returnString;
	private String errorMessage;

	public HttpPoster(String url) {
		this.url = url;
	}

	public void setK1(String k1) { keys[0] = k1; }
	public void setK2(String k2) { keys[1] = k2; }
	public void setK3(String k3) { keys[2] = k3; }
	public void setK4(String k4) { keys[3] = k4; }
	public void setK5(String k5) { keys[4] = k5; }
	public void setK6(String k6) { keys[5] = k6; }
	public void setK7(String k7) { keys[6] = k7; }
	public void setK8(String k8) { keys[7] = k8; }

	public void setV1(String v1) { values[0] = v1; }
	public void setV2(String v2) { values[1] = v2; }
	public void setV3(String v3) { values[2] = v3; }
	public void setV4(String v4) { values[3] = v4; }
	public void setV5(String v5) { values[4] = v5; }
	public void setV6(String v6) { values[5] = v6; }
	public void setV7(String v7) { values[6] = v7; }
	public void setV8(String v8) { values[7] = v8; }

	public void setUsePost(boolean usePost) {
		this.usePost = usePost;
	}

	/**
	 * Sends the pairs whose key is set and not empty. Returns true when the server answers 2xx;
	 * getReturnString() then holds the page. Otherwise getErrorMessage() tells why. Never throws.
	 */
	public boolean postIt() {
		// Cleared first so that a reused instance never reports the previous call's page or error.
		returnString = null;
		errorMessage = null;
		try {
			StringBuilder pairs = new StringBuilder();
			for (int i = 0; i < keys.length; i++) {
				// A pair with a null or empty key is skipped along with its value. A set key with
				// a null value is sent with an empty value, so setK5("k5") alone gives k5=.
				if (keys[i] == null || keys[i].length() == 0)
					continue;
				if (pairs.length() > 0)
					pairs.append('&');
				// Both sides are form-encoded, so a space becomes + and an & or = inside a key or
				// value becomes %26 or %3D, which keeps the separators unambiguous.
				pairs.append(URLEncoder.encode(keys[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(values[i] == null ? "" : values[i], "UTF-8"));
			}
			String target = url;
			// For GET the pairs join an existing query with & instead of a second ?, so /p?a=b
			// plus k5= gives /p?a=b&k5=. For POST the url is used unchanged.
			if (!usePost && pairs.length() > 0)
				target += (url.indexOf('?') < 0 ? "?" : "&") + pairs;

			HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
			try {
				if (usePost) {
					byte[] body = pairs.toString().getBytes("UTF-8");
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					// Declares the exact body length in advance, so the body streams out
					// unbuffered; this must happen before getOutputStream().
					connection.setFixedLengthStreamingMode(body.length);
					OutputStream out = connection.getOutputStream();
					out.write(body);
					out.close();
				}
				int status = connection.getResponseCode();
				// Any status outside 200 to 299 is a failure whose message carries the code and
				// reason phrase, for example Server answered 404 Not Found.
				if (status < 200 || status > 299) {
					errorMessage = "Server answered " + status + " " + connection.getResponseMessage();
					return false;
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream page = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				// Copies until read returns -1 at the end of the stream. The page is then decoded
				// as UTF-8, whatever charset the server declared.
				for (int n; (n = in.read(buffer)) > 0;)
					page.write(buffer, 0, n);
				in.close();
				returnString = page.toString("UTF-8");
				return true;
			} finally {
				// Runs on the success path, the error-status path and the exception path alike.
				connection.disconnect();
			}
		} catch (Exception e) {
			// Encoding, URL-parsing and network failures all end up here. e.toString() keeps the
			// exception class and message, for example java.net.ConnectException: Connection
			// refused, which the tests match on.
			errorMessage = e.toString();
			return false;
		}
	}

	public String getReturnString() {
		return returnString;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
