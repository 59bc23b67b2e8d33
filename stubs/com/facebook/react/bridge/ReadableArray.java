// Stand-in for the React Native host: an array handed from JS to native code (plain Java list here).
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    boolean isNull(int index);

    boolean getBoolean(int index);

    double getDouble(int index);

    int getInt(int index);

    String getString(int index);

    ReadableArray getArray(int index);

    ReadableMap getMap(int index);

    /** Nested maps and arrays become HashMap and ArrayList; numbers stay as they were stored. */
    ArrayList<Object> toArrayList();
}
