/*
 * Loads the ad configuration and tracks the status of each ad position. `init` reads
 * `ConfigAD.xml` from the current activity's assets and sorts its top-level elements. `source`
 * attributes go to `loadAdSource`. Each `position` gets a sequential id and a loading status, is
 * stored under its `name` attribute, and a copy is sent to `loadAd`. Any other tag's text becomes
 * a property. After that, opening is allowed only from load success and closing only from opening
 * or opened. `setItemStatus` records the status reported back by id and reloads an item once it is
 * closed. Until `init` has run, every lookup misses.
 */
package com.evtevel.ad;

import android.os.Handler;
import android.os.Looper;

import com.norneVio.ADManager;
import com.norneVio.ADManagerNative;
import com.norneVio.ADParam;
import com.selnoVio.EvtevelLoader;

import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The ad core: the positions and properties of assets/ConfigAD.xml, each position with the id and
 * status of its item.
 */
public class ADNative {

    /**
     * Keyed by the `name` attribute. If two positions share a name, both are loaded, but only the
     * later one is kept here, so status reports for the earlier id find no item.
     */
    private static final HashMap<String, HashMap<String, String>> sPositions = new HashMap<String, HashMap<String, String>>();
    private static final HashMap<String, String> sProperties = new HashMap<String, String>();
    /**
     * Pre-incremented at each position, so the first position gets id 1. It is never reset, so a
     * second `init` continues the count.
     */
    private static int sNextId = 0;

    // 初始化AD系统
    public static void init() {
        // The native manager is initialised before any source or position is handed to it.
        ADManagerNative.init();
        try {
            // A missing asset or malformed XML lands in the catch below. Elements handled before
            // the failure stay registered.
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(EvtevelLoader.getCurrentActivity().getAssets().open("ConfigAD.xml")).getDocumentElement();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                // Skips whitespace text and comment nodes between the top-level elements.
                if (nodes.item(i).getNodeType() != Node.ELEMENT_NODE) {
                    continue;
                }
                Element element = (Element) nodes.item(i);
                HashMap<String, String> map = new HashMap<String, String>();
                NamedNodeMap attributes = element.getAttributes();
                for (int j = 0; j < attributes.getLength(); j++) {
                    map.put(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
                }
                if (element.getTagName().equals("source")) {
                    ADManagerNative.loadAdSource(map);
                } else if (element.getTagName().equals("position")) {
                    // The id is stored as a string because the map holds only strings, and
                    // `setItemStatus` matches it by its string form.
                    map.put("id", String.valueOf(++sNextId));
                    map.put("status", String.valueOf(ADParam.ADItemStaus_Loading));
                    sPositions.put(map.get("name"), map);
                    // `loadAd` gets a copy, so later status writes to the stored map are not seen
                    // through the map passed here.
                    ADManagerNative.loadAd(new HashMap<String, String>(map));
                } else {
                    // Trimmed text is stored; a repeated tag keeps the last value.
                    sProperties.put(element.getTagName(), element.getTextContent().trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setAdParamCallback(ADManager.AdParamCallback paramCallback) {
        ADManagerNative.setADResultCallback(paramCallback);
    }

    // 打开广告界面（广告位，参数）
    public static void openAd(String adPosition, int index) {
        if (isAdReady(adPosition)) {
            // The status is set to opening before the call, so `isAdReady` is already false and a
            // second call cannot open the position again.
            ADManagerNative.openAd(itemWithStatus(adPosition, ADParam.ADItemStaus_Opening));
        }
    }

    // 判断广告位是否准备好
    public static boolean isAdReady(String adPosition) {
        return status(adPosition) == ADParam.ADItemStaus_LoadSuccess;
    }

    // 获取广告位参数
    public static String getAdPositionParam(String adPosition, String paramName) {
        HashMap<String, String> item = sPositions.get(adPosition);
        String value = item == null ? null : item.get(paramName);
        // For example, asking for `id` returns the number assigned in `init`, while an unknown
        // position or attribute gives "".
        return value == null ? "" : value;
    }

    //主动关闭广告接口
    public static void closeAd(String adPosition) {
        int status = status(adPosition);
        if (status == ADParam.ADItemStaus_Opening || status == ADParam.ADItemStaus_Opened) {
            ADManagerNative.closeAd(itemWithStatus(adPosition, ADParam.ADItemStaus_Closing));
        }
    }

    // 打开广告界面 参数默认为0
    public static void openAdDefault(String adPosition) {
        openAd(adPosition,0);
    }

    // 记录广告项状态，关闭后重新加载，广告位可以再次打开
    public static void setItemStatus(int id, int status) {
        // Linear scan over all positions, comparing the string form of the id.
        for (final HashMap<String, String> item : sPositions.values()) {
            if (item.get("id").equals(String.valueOf(id))) {
                item.put("status", String.valueOf(status));
                if (status == ADParam.ADItemStaus_Closed) {
                    // Loaded after the callbacks under way have finished with the closed item.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Back to loading before the reload, so `isAdReady` stays false until
                            // a load success is reported.
                            item.put("status", String.valueOf(ADParam.ADItemStaus_Loading));
                            ADManagerNative.loadAd(new HashMap<String, String>(item));
                        }
                    });
                }
            }
        }
    }

    // ConfigAD.xml中的属性，没有时为""
    public static String getProperty(String key) {
        String value = sProperties.get(key);
        return value == null ? "" : value;
    }

    private static int status(String adPosition) {
        HashMap<String, String> item = sPositions.get(adPosition);
        // Returns 0 for a position that was never configured.
        return item == null ? 0 : Integer.parseInt(item.get("status"));
    }

    /**
     * Expects the position to exist; with a missing one the `put` below throws
     * `NullPointerException`.
     */
    private static HashMap<String, String> itemWithStatus(String adPosition, int status) {
        HashMap<String, String> item = sPositions.get(adPosition);
        item.put("status", String.valueOf(status));
        // Only the id and the new status are passed to the native call, not the position's other
        // attributes.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", item.get("id"));
        param.put("status", item.get("status"));
        return param;
    }

}
