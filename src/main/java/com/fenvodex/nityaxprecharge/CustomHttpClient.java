/*
 * Sends HTTP requests and returns each reply body whole, decoded as UTF-8. GET uses the URL as
 * given, and POST form-encodes its name/value pairs into the body. Both end in readBytes, which
 * DownloadImageTask also calls directly for raw image bytes.
 */
package com.fenvodex.nityaxprecharge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class CustomHttpClient {

	public static String executeHttpGet(String url) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		return readBody(con);
	}

	public static String executeHttpPost(String url, ArrayList<NameValuePair> postParameters) throws Exception {
		StringBuilder form = new StringBuilder();
		// Joins name=value pairs with '&', each part URL-encoded in UTF-8: (Cmd, OFFERBOOK) and
		// (Qty, 6) give "Cmd=OFFERBOOK&Qty=6", and a space becomes '+'. An empty list gives an
		// empty body.
		for (NameValuePair pair : postParameters) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
		}
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// The body is written and closed before readBody reads the reply, because
		// HttpURLConnection refuses output once its input has been read.
		OutputStream out = con.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return readBody(con);
	}

	static byte[] readBytes(HttpURLConnection con) throws IOException {
		try {
			// getInputStream throws an IOException for an error status of 400 or more, so such
			// replies reach the caller as an exception rather than as a body.
			InputStream in = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				body.write(buffer, 0, n);
			in.close();
			return body.toByteArray();
		} finally {
			// Runs on success and failure alike, so each connection serves exactly one call.
			con.disconnect();
		}
	}

	private static String readBody(HttpURLConnection con) throws IOException {
		return new String(readBytes(con), "UTF-8");
	}
}
