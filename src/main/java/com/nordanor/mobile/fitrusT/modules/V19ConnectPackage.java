/*
 * React Native calls both methods of this package: one returns the single native module, the other
 * an empty list, since nothing here draws on screen.
 */
package com.nordanor.mobile.fitrusT.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the V19Connect module, which drives both bands; it has no views.
 */
public class V19ConnectPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new V19ConnectModule bound to the context it is given.
        return Arrays.<NativeModule>asList(new V19ConnectModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
