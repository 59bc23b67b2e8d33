// Stand-in for the React Native host: the UI manager module, holding the view managers and the event
// dispatcher. ReactInstanceManager adds it to every React context.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.util.List;

public class UIManagerModule extends ReactContextBaseJavaModule {
    private final List<ViewManager> viewManagers;
    private final EventDispatcher eventDispatcher;

    public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
        super(reactContext);
        this.viewManagers = viewManagers;
        this.eventDispatcher = new EventDispatcher(reactContext);
    }

    @Override
    public String getName() {
        return "UIManager";
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    /** The view manager JS knows by this name (its getName()), or null. */
    public ViewManager resolveViewManager(String className) {
        for (ViewManager manager : viewManagers) {
            if (manager.getName().equals(className)) {
                return manager;
            }
        }
        return null;
    }
}
