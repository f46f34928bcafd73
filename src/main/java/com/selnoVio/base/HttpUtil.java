/*
 * Makes one GET per call by appending the URL-encoded query to a fixed address, then reads the
 * whole body into memory and decodes it as UTF-8.
 */
package com.selnoVio.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the CD-key server.
 */
public class HttpUtil
{
	private static final String CDKEY_URL = "http://cdkey.example/dhm?data=";

	/**
	 * Sends the encoded query and returns the answer's body; "" on any failure, never null.
	 */
	public static String request(String query)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(CDKEY_URL + URLEncoder.encode(query, "UTF-8")).openConnection();
			// Connect and read each time out after 10 seconds; a timeout is an IOException and so
			// also yields an empty string.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			// Any status other than 200 gives the same empty result as a failure, so callers
			// cannot tell the two apart.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return "";
			}
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1)
			{
				bos.write(buffer, 0, len);
			}
			is.close();
			return new String(bos.toByteArray(), "UTF-8");
		}
		catch (IOException e)
		{
			return "";
		}
		finally
		{
			if (connection != null)
			{
				// Runs on every path, including the early return, and releases the connection.
				connection.disconnect();
			}
		}
	}
}
