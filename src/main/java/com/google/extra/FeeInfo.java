/*
 * SAX handler that collects fee entries from an XML document. Text between tags builds up in
 * textBuffer, which each start tag clears. Each end tag of desc, price, ID or code copies that
 * text into the matching current field. Closing a feeinfo element commits the current entry: its
 * code and desc are stored keyed by price, a FeeRecord is added, and the fields are reset for the
 * next entry. Other known tags are read and ignored. FeeRecord also offers static helpers that
 * open private-mode SharedPreferences by name.
 */
package com.google.extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class FeeInfo extends DefaultHandler {
	public static class FeeRecord {
		FeeRecord(int price, int itemId, String code, String desc) {
		}

		/**
		 * Opens the named preferences file in MODE_PRIVATE, so only this app's processes can read
		 * it.
		 */
		public static SharedPreferences getPrefs(Context context, String mPrefsName) {
			SharedPreferences prefs = context.getSharedPreferences(mPrefsName,
						Context.MODE_PRIVATE);
			
			return prefs;
		}

		public static SharedPreferences getDefaultPrefs(Context context) {
			return getPrefs(context, "umeng_general_config");
		}
	}

	private StringBuffer textBuffer = new StringBuffer();

	private int price;

	private String desc = "";

	/**
	 * -1 marks an entry whose ID element has not been seen; committed entries without an ID keep
	 * it.
	 */
	private int itemId = -1;

	private String code = "";

	/**
	 * Both arrays are keyed by price, so two entries with the same price leave only the later code
	 * and desc here, while items keeps both records.
	 */
	private SparseArray<String> codes = new SparseArray<String>();
	private SparseArray<String> descs = new SparseArray<String>();

	private ArrayList<FeeRecord> items = new ArrayList<FeeRecord>();

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// The parser can deliver one element's text in several chunks, so the text is appended
		// rather than assigned.
		textBuffer.append(ch, start, length);
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Closing feeinfo commits whatever desc, price, ID and code were read inside it.
		if (localName.equals("feeinfo")) {
			codes.put(price, code);
			descs.put(price, desc);
			items.add(new FeeRecord(price, itemId, code, desc));
			// The reset keeps values from carrying over: a field missing from the next entry falls
			// back to 0, -1 or an empty string.
			price = 0;
			itemId = -1;
			code = "";
			desc = "";
		} else if (localName.equals("channel")) {
		} else if (localName.equals("appid")) {
		} else if (localName.equals("appkey")) {
		} else if (localName.equals("company")) {
		} else if (localName.equals("Tel")) {
		} else if (localName.equals("desc")) {
			desc = textBuffer.toString().trim();
		} else if (localName.equals("price")) {
			// Unlike desc and code, this text is not trimmed, so <price>100</price> yields 100 but
			// a value with surrounding spaces or newlines makes parseInt throw
			// NumberFormatException.
			price = Integer.parseInt(textBuffer.toString());
		} else if (localName.equals("ID")) {
			itemId = Integer.parseInt(textBuffer.toString());
		} else if (localName.equals("code")) {
			code = textBuffer.toString().trim();
		} else if (localName.equals("flag")) {
		} else if (localName.equals("apikey")) {
		} else if (localName.equals("mchid")) {
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Clearing here means an end tag sees only the text after the most recent start tag, which
		// for a leaf element is exactly its own content.
		textBuffer.delete(0, textBuffer.length());
	}
}
