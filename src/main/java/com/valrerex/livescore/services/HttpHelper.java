package com.valrerex.livescore.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

import com.valrerex.livescore.helper.Utils;

/**
 * The GET behind WebServices.performGet: one request per call, so one instance serves every thread.
 */
public class HttpHelper {

	/**
	 * Returns the body exactly as sent ("" when empty), read as UTF-8.
	 */
	public String performGet(String uri) throws ClientProtocolException, IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(uri).openConnection();
		con.setConnectTimeout(8000);
		con.setReadTimeout(10000);
		try {
			InputStream is = con.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			Utils.CopyStream(is, body);
			is.close();
			return body.toString("UTF-8");
		} finally {
			con.disconnect();
		}
	}

}
