/*
 * Turns the ad server's JSON response into an Ad for AdBanner's request task. The top level
 * carries code and msg, the required ad and adext objects, and an optional video object. Each URL
 * array found is copied in order into the matching Ad list. Any failure is printed and the partly
 * filled Ad is still returned instead of null, so callers must check ad.code.
 */
package com.tormevex.video;

import com.tormevex.video.utils.SDKLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdParser extends JsonParser<Ad> {
	@Override
	public Object parseInBackground(Object object) {
		SDKLog.e("AdParser", object.toString());
		Ad ad = new Ad();
		try {
			// String.valueOf accepts the raw response as any object whose text is JSON.
			JSONObject jsonObject = new JSONObject(String.valueOf(object));
			// code and msg are read before the required objects, so a body holding only code 1 and
			// a message still reaches AdBanner as an error carrying that message.
			ad.code = getIntegerValue(jsonObject, ParserTags.code);
			ad.msg = getStringValue(jsonObject, ParserTags.msg);
			// getJSONObject throws when ad or adext is missing, which skips every field below.
			JSONObject adJson = jsonObject.getJSONObject(ParserTags.ad);
			JSONObject adextJson = jsonObject.getJSONObject(ParserTags.adext);
			ad.lpg = getStringValue(adJson, ParserTags.lpg);
			ad.deep_link = getStringValue(adJson, ParserTags.deep_link);
			// Array fields are optional, and each one present is appended entry by entry, so a
			// failure midway keeps the URLs already added.
			if (adJson.has(ParserTags.imp)) {
				JSONArray impjsonArray = adJson.getJSONArray(ParserTags.imp);
				for (int j = 0; j < impjsonArray.length(); j++) {
					ad.imp.add(impjsonArray.getString(j));
				}
			}
			if (adJson.has(ParserTags.click)) {
				JSONArray jsonArray = adJson.getJSONArray(ParserTags.click);
				for (int j = 0; j < jsonArray.length(); j++) {
					ad.click.add(jsonArray.getString(j));
				}
			}
			if (adJson.has(ParserTags.html)) {
				ad.html = getStringValue(adJson, ParserTags.html);
			}
			if (adJson.has(ParserTags.adtype)) {
				ad.adtype = getIntegerValue(adJson, ParserTags.adtype);
			}
			// The video block is optional; its fields and URL lists are filled only when the block
			// is present.
			if (jsonObject.has(ParserTags.video)) {
				JSONObject json = jsonObject.getJSONObject(ParserTags.video);
				ad.video_url = getStringValue(json, ParserTags.video_url);
				ad.video_md5 = getStringValue(json, ParserTags.video_md5);
				ad.duration = getIntegerValue(json, ParserTags.duration);
				ad.video_html = getStringValue(json, ParserTags.html);
				ad.video_hurl = getStringValue(json, ParserTags.video_hurl);
				if (json.has(ParserTags.video_start)) {
					JSONArray jsonArray = json
							.getJSONArray(ParserTags.video_start);
					for (int i = 0; i < jsonArray.length(); i++) {
						ad.video_start.add(jsonArray.getString(i));
					}
				}
				if (json.has(ParserTags.video_imp)) {
					JSONArray jsonArray = json
							.getJSONArray(ParserTags.video_imp);
					for (int i = 0; i < jsonArray.length(); i++) {
						ad.video_imp.add(jsonArray.getString(i));
					}
				}
				if (json.has(ParserTags.video_click)) {
					JSONArray jsonArray = json
							.getJSONArray(ParserTags.video_click);
					for (int i = 0; i < jsonArray.length(); i++) {
						ad.video_click.add(jsonArray.getString(i));
					}
				}
				ad.hide_logo = getIntegerValue(json, ParserTags.hide_logo);
				ad.is_touch = getIntegerValue(json, ParserTags.is_touch);
				ad.notify = getIntegerValue(json, ParserTags.notify);
			}
			// adext supplies the package and app name, and AdBanner logs app_name when it shows
			// the ad.
			ad.pkg = getStringValue(adextJson, ParserTags.pkg);
			SDKLog.e("AdParser", " ad.app_name   " + ad.pkg);
			ad.app_name = getStringValue(adextJson, ParserTags.app_name);
			SDKLog.e("AdParser", " ad.app_name   " + ad.app_name);
			if (adextJson.has(ParserTags.down_succ)) {
				JSONArray jsonArray = adextJson
						.getJSONArray(ParserTags.down_succ);
				for (int j = 0; j < jsonArray.length(); j++) {
					ad.down_succ.add(jsonArray.getString(j));
				}
			}
			if (adextJson.has(ParserTags.install_succ)) {
				JSONArray jsonArray = adextJson
						.getJSONArray(ParserTags.install_succ);
				for (int j = 0; j < jsonArray.length(); j++) {
					ad.install_succ.add(jsonArray.getString(j));
				}
			}
			if (adextJson.has(ParserTags.active)) {
				JSONArray jsonArray = adextJson
						.getJSONArray(ParserTags.active);
				for (int j = 0; j < jsonArray.length(); j++) {
					ad.active.add(jsonArray.getString(j));
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return ad;
	}

}
