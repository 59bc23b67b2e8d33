// Stand-in for the React Native host: a map handed from JS to native code (plain Java map here).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableArray getArray(String name);

    ReadableMap getMap(String name);

    /** Nested maps and arrays become HashMap and ArrayList; numbers stay as they were stored. */
    HashMap<String, Object> toHashMap();
}
