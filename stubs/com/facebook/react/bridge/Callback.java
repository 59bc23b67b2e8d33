// Stand-in for the React Native host: a JS function passed to a native method.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
