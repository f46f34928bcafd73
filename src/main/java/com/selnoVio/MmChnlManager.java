/*
 * Fills a static map from an asset when the application is created, and answers lookups from that
 * map. A lookup made before loading, or for a tag that is absent, yields an empty string.
 */
package com.selnoVio;

import android.content.Context;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 渠道值：ConfigEvtevel.xml 根节点下各元素的文本
 */
public class MmChnlManager
{
	/**
	 * Never cleared, so a second loadValues call merges into the earlier values.
	 */
	static HashMap<String, String> values = new HashMap<String, String>();
	
	/**
	 * Reads every element under the config root, keyed by tag name, with its text trimmed. A
	 * missing or unreadable config leaves no values.
	 */
	static void loadValues(Context context)
	{
		try
		{
			InputStream is = context.getAssets().open("ConfigEvtevel.xml");
			// Only direct children of the root become keys; getTextContent joins the text of all
			// of a child's descendants.
			NodeList nodeList = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement().getChildNodes();
			is.close();
			for (int i = 0; i < nodeList.getLength(); i++)
			{
				Node node = nodeList.item(i);
				if (node instanceof Element)
				{
					// For a repeated tag name, the last element's text wins, because put replaces
					// the earlier value.
					values.put(node.getNodeName(), node.getTextContent().trim());
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 渠道值，没有时返回 ""
	 */
	public static String nativeGetValue(String key)
	{
		String value = values.get(key);
		return value == null ? "" : value;
	}
}
