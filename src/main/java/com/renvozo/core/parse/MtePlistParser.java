package com.renvozo.core.parse;

import android.content.res.AssetManager;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an XML property list (dict, array, key, string, integer, real, true, false) into MteDict.
 */
public class MtePlistParser {
    private static final String TAG = "MtePlistParser";

    /**
     * Parses the plist at path: from the assets when an AssetManager is given, else from the file
     * system. Null when it can't be read or holds no dict or array.
     */
    public MteDict parse(String path, AssetManager assetManager) {
        if (path == null) {
            return null;
        }
        try (InputStream in = assetManager != null ? assetManager.open(path) : new FileInputStream(path)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && ("dict".equals(parser.getName()) || "array".equals(parser.getName()))) {
                    Object root = readValue(parser);
                    return root instanceof MteDict ? (MteDict) root : null;
                }
                event = parser.next();
            }
        } catch (IOException | XmlPullParserException | RuntimeException e) {
            Log.w(TAG, "parse " + path + " failed: " + e);
        }
        return null;
    }

    /** Reads the value whose start tag the parser is on, and leaves it on the matching end tag. */
    private Object readValue(XmlPullParser parser) throws IOException, XmlPullParserException {
        String tag = parser.getName();
        switch (tag) {
            case "dict": {
                MteDict dict = new MteDict(MteDict.DICT_TYPE.TYPE_DICT);
                String key = null;
                while (nextTag(parser) == XmlPullParser.START_TAG) {
                    if ("key".equals(parser.getName())) {
                        key = parser.nextText();
                    } else {
                        Object value = readValue(parser);
                        if (key != null) {
                            dict.put(key, value);
                        }
                        key = null;
                    }
                }
                return dict;
            }
            case "array": {
                MteDict array = new MteDict(MteDict.DICT_TYPE.TYPE_ARRAY);
                while (nextTag(parser) == XmlPullParser.START_TAG) {
                    array.add(readValue(parser));
                }
                return array;
            }
            case "true":
            case "false":
                nextTag(parser);
                return "true".equals(tag);
            case "integer": {
                String text = parser.nextText().trim();
                try {
                    return Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    return (int) Double.parseDouble(text);
                }
            }
            case "real":
                return Float.parseFloat(parser.nextText().trim());
            default:
                return parser.nextText();
        }
    }

    /** Moves to the next start or end tag, skipping text and other events. */
    private int nextTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        int event = parser.next();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        return event;
    }
}
