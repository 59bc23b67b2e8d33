// Stand-in for the React Native host: the autolinked packages; there are none here.
package com.facebook.react;

import java.util.ArrayList;
import java.util.List;

public class PackageList {
    public PackageList(ReactNativeHost reactNativeHost) {
    }

    /** A new, empty, mutable list. */
    public List<ReactPackage> getPackages() {
        return new ArrayList<>();
    }
}
