/*
 * Gives React Native one view manager, a new AndroidNumberPickerManager, so JS can render the
 * native number picker; no native modules are added.
 */
package com.nordanor.mobile.fitrusT.picker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the AndroidNumberPicker view manager; it has no native modules.
 */
public class AndroidNumberPickerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // An empty list rather than null, because this package adds only a view and no module.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The explicit type argument makes this a List<ViewManager> instead of a list of the
        // manager's own class, matching the return type.
        return Arrays.<ViewManager>asList(new AndroidNumberPickerManager());
    }
}
