/*
 * Loads a fee configuration XML, trying a copy in the app's private files first and falling back
 * to the bundled asset of the same name, and keeps the raw text. parse walks that text with a pull
 * parser. Each feeinfo block becomes a FeeItem built from its ID, price, code and desc children.
 * Any other element with direct text is stored as a property keyed by its tag name. Callers then
 * read properties such as appid and appkey, or look up items by id, optionally together with
 * price.
 */
package com.lanreLio;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.google.extra.Debug;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FeeInfo
{
    /**
     * A later element with the same tag overwrites an earlier one; whitespace-only text is stored
     * as an empty string.
     */
    private HashMap<String, String> properties = new HashMap();
    List<FeeItem> feeItems = new ArrayList();
    String xmlContent = null;

    /**
     * Returns null when neither source opens; the bytes are decoded with the platform default
     * charset.
     */
    private static String readFileContent(Context context, String filepath)
    {
        try {
            FileInputStream in = context.openFileInput(filepath);
            // The buffer is sized from available() and filled by a single read call.
            byte[] buffer = new byte[in.available()];

            in.read(buffer);
            in.close();
            Debug.logDebug(filepath + " is loaded from download");
            return new String(buffer);
        }
        catch (IOException e) {
            try {
                InputStream in = context.getAssets().open(filepath);
                byte[] buffer = new byte[in.available()];

                in.read(buffer);
                in.close();
                return new String(buffer);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    public final void parse(Context context, String filepath)
    {
        try
        {
            XmlPullParser pullParser = Xml.newPullParser();
            String xmlContent = readFileContent(context, filepath);

            // A missing file leaves xmlContent null and both collections empty.
            if (xmlContent == null) {
                return;
            }
            this.xmlContent = xmlContent;
            pullParser.setInput(new StringReader(xmlContent));

            int event = pullParser.getEventType();
            FeeItem item = null;
            String currTag = "";
            while (event != XmlPullParser.END_DOCUMENT)
            {
                switch (event)
                {
                case XmlPullParser.START_TAG:
                    currTag = pullParser.getName();

                    // The parser has already moved on at this point, so the branches below use
                    // continue to skip the next() at the bottom of the loop and so avoid dropping
                    // an event.
                    event = pullParser.next();
                    // data is only a wrapper; its children are handled on the following
                    // iterations.
                    if ("data".equals(currTag)) {
                        continue;
                    }
                    if ("feeinfo".equals(currTag)) {
                        item = null;
                        feeLoop:
                        while (event != XmlPullParser.END_DOCUMENT)
                        {
                            switch (event)
                            {
                            case XmlPullParser.START_TAG:
                                currTag = pullParser.getName();

                                if (pullParser.next() == XmlPullParser.TEXT)
                                {
                                    String text = pullParser.getText();
                                    if (text != null)
                                    {
                                        text = text.trim();
                                        // The item is created only at the first child that has
                                        // text, so a feeinfo with no such children adds nothing;
                                        // any child that is missing leaves that FeeItem default in
                                        // place.
                                        if (item == null)
                                        {
                                            item = new FeeItem();
                                        }

                                        if ("ID".equals(currTag))
                                        {
                                            item.id = Integer.parseInt(text);
                                        }
                                        else if ("price".equals(currTag))
                                        {
                                            item.price = Integer.parseInt(text);
                                        }
                                        else if ("code".equals(currTag))
                                        {
                                            item.code = text;
                                        }
                                        else if ("desc".equals(currTag))
                                        {
                                            item.desc = text;
                                        }
                                        else if ("giftCoinPercent".equals(currTag))
                                        {
                                            // The value is only parsed, so a non-numeric one
                                            // throws and ends parsing.
                                            Float.parseFloat(text);
                                        }
                                    }
                                }

                                break;
                            case XmlPullParser.END_TAG:
                                if ("feeinfo".equals(pullParser.getName()))
                                {
                                    if (item != null) {
                                        this.feeItems.add(item);
                                    }

                                    // Leaves the inner loop at the closing feeinfo; the outer loop
                                    // then sees that END_TAG, matches no case and moves on.
                                    break feeLoop;
                                }
                                break;
                            }

                            event = pullParser.next();
                        }

                        continue;
                    }
                    // Stores the element's trimmed text under its tag name only when text follows
                    // directly, e.g. <appid> 123 </appid> gives appid = "123".
                    if (event != XmlPullParser.TEXT)
                        continue;
                    String text = pullParser.getText();
                    if (text == null)
                        continue;
                    text = text.trim();
                    this.properties.put(currTag, text);
                }

                event = pullParser.next();
            }
        }
        catch (Exception e)
        {
            // Any exception, such as a non-numeric ID or price, is logged and stops parsing; items
            // and properties gathered before it are kept.
            Log.e("orion", e.toString());
        }
    }

    public final String getAppId() {
        return this.properties.get("appid");
    }

    public final String getAppKey() {
        return this.properties.get("appkey");
    }

    public final String getProperty(String key)
    {
        return this.properties.get(key);
    }

    /**
     * Linear scan that returns the first match in file order, or null.
     */
    public final FeeItem findItemById(int id)
    {
        for (FeeItem item : this.feeItems)
        {
            if ((item != null) && (item.id == id))
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Both fields must match, e.g. id 1 with price 600 finds only an item whose ID is 1 and whose
     * price is 600.
     */
    public final FeeItem findItemByIdAndPrice(int id, int price)
    {
        for (FeeItem item : this.feeItems)
        {
            if ((item != null) && (item.id == id) && (item.price == price))
            {
                return item;
            }
        }
        return null;
    }

    public static class FeeItem
    {
        /**
         * Package-private so parse can fill them; these defaults stay when a feeinfo lacks the
         * tag.
         */
        int id = 0;
        int price = 0;
        String code = "";
        String desc = "";

        public final int getPrice() {
            return this.price;
        }

        public final String getCode() {
            return this.code;
        }

        public final String getDesc() {
            return this.desc;
        }
    }
}
