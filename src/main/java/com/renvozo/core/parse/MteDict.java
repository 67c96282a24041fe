package com.renvozo.core.parse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One node of an effect's parameter list (a plist): either a dictionary of named values or an
 * array. Values are String, Integer, Float, Boolean or nested MteDict. Missing keys read as 0,
 * false or null.
 */
public class MteDict {
    public enum DICT_TYPE {
        TYPE_DICT,
        TYPE_ARRAY
    }

    private final DICT_TYPE type;
    private final Map<String, Object> entries = new LinkedHashMap<>();
    private final List<Object> items = new ArrayList<>();

    public MteDict(DICT_TYPE type) {
        this.type = type;
    }

    public DICT_TYPE type() {
        return type;
    }

    /** Entries of a dictionary, items of an array. */
    public int size() {
        return type == DICT_TYPE.TYPE_ARRAY ? items.size() : entries.size();
    }

    void put(String key, Object value) {
        entries.put(key, value);
    }

    void add(Object value) {
        items.add(value);
    }

    public Object objectForKey(String key) {
        return entries.get(key);
    }

    public Object objectForIndex(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public MteDict dictForKey(String key) {
        Object value = entries.get(key);
        return value instanceof MteDict ? (MteDict) value : null;
    }

    public String stringValueForKey(String key) {
        Object value = entries.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String stringValueForIndex(int index) {
        Object value = objectForIndex(index);
        return value == null ? null : String.valueOf(value);
    }

    public int intValueForKey(String key) {
        Object value = entries.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public float floatValueForKey(String key) {
        Object value = entries.get(key);
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1f : 0f;
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0f;
            }
        }
        return 0f;
    }

    public boolean booleanValueForKey(String key) {
        Object value = entries.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            return "true".equalsIgnoreCase(text) || "yes".equalsIgnoreCase(text) || "1".equals(text);
        }
        return false;
    }
}
