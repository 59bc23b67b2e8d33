// Stand-in for the React Native host: a native module, found by JS under getName().
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
