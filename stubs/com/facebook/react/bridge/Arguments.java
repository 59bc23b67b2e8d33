// Stand-in for the React Native host: makes the maps and arrays passed between native code and JS,
// plus the value checks and JSON text the stand-in bridge uses.
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /** Copies a Java map; nested Maps and Lists become native maps and arrays. */
    public static WritableNativeMap makeNativeMap(Map<String, ?> map) {
        WritableNativeMap result = new WritableNativeMap();
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            result.putValue(entry.getKey(), fromJava(entry.getValue()));
        }
        return result;
    }

    /** Copies a Java list; nested Maps and Lists become native maps and arrays. */
    public static WritableNativeArray makeNativeArray(List<?> list) {
        WritableNativeArray result = new WritableNativeArray();
        for (Object value : list) {
            result.pushValue(fromJava(value));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object fromJava(Object value) {
        if (value instanceof Map) {
            return makeNativeMap((Map<String, ?>) value);
        }
        if (value instanceof List) {
            return makeNativeArray((List<?>) value);
        }
        return checkJsValue(value);
    }

    /**
     * Only these types cross to JS (null, Boolean, Number, String, ReadableMap, ReadableArray); like
     * React Native, anything else throws when it is sent.
     */
    static Object checkJsValue(Object value) {
        if (value == null || value instanceof Boolean || value instanceof Number || value instanceof String
                || value instanceof ReadableMap || value instanceof ReadableArray) {
            return value;
        }
        throw new RuntimeException("Cannot convert argument of type " + value.getClass());
    }

    /** Nested native maps and arrays become HashMap and ArrayList. */
    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    /** The value as JS sees it, as JSON text (a whole double prints without ".0"). */
    static String toJson(Object value) {
        StringBuilder out = new StringBuilder();
        appendJson(out, value);
        return out.toString();
    }

    private static void appendJson(StringBuilder out, Object value) {
        if (value instanceof WritableNativeMap) {
            value = ((WritableNativeMap) value).values();
        } else if (value instanceof WritableNativeArray) {
            value = ((WritableNativeArray) value).values();
        }
        if (value instanceof Map) {
            out.append('{');
            String separator = "";
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(separator);
                appendJson(out, String.valueOf(entry.getKey()));
                out.append(':');
                appendJson(out, entry.getValue());
                separator = ",";
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            String separator = "";
            for (Object item : (List<?>) value) {
                out.append(separator);
                appendJson(out, item);
                separator = ",";
            }
            out.append(']');
        } else if (value instanceof String) {
            out.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c == '\n') {
                    out.append("\\n");
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        } else if ((value instanceof Double || value instanceof Float)
                && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())
                && !Double.isInfinite(((Number) value).doubleValue())) {
            out.append(((Number) value).longValue());
        } else {
            out.append(value);
        }
    }
}
