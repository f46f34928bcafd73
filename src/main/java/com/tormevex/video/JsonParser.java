/*
 * Base class for response parsers, with static helpers that read a JSON field without throwing. A
 * missing field, or one that cannot be read as the requested type, yields a fallback value
 * instead. Subclasses supply the ParseInfo parsing.
 */
package com.tormevex.video;

import com.tormevex.video.net.ParseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonParser<T> implements ParseInfo {

	public static final String TAG = "JsonParser";

	public static boolean getBooleanValue(JSONObject o, String field) {
		try {
			if (o.has(field))
				return o.getBoolean(field);
		} catch (JSONException e) {
		}
		return false;
	}

	public static String getStringValue(JSONObject o, String field) {
		try {
			if (o.has(field))
				return o.getString(field).trim();
		} catch (JSONException e) {
		}
		return "";
	}

	public static int getIntegerValue(JSONObject o, String field) {
		try {
			if (o.has(field))
				return o.getInt(field);
		} catch (JSONException e) {
		}
		// Int and long readers fall back to -1, so a stored -1 looks the same as a missing field;
		// strings fall back to "" and are trimmed.
		return -1;
	}

	public static long getLongValue(JSONObject o, String field) {
		try {
			if (o.has(field))
				return o.getLong(field);
		} catch (JSONException e) {

		}
		return -1;
	}

}
