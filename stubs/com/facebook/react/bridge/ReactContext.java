// Stand-in for the React Native host: the Context native modules and views get. It holds the native
// modules, passes the host activity's lifecycle, results and intents to the registered listeners,
// and hands what native code sends to JS to a JsEvents log (there is no JS here).
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ReactContext extends ContextWrapper {

    /** What the application context and every ThemedReactContext over it share (React Native's catalyst instance). */
    private static final class Instance {
        final Map<String, NativeModule> modules = new LinkedHashMap<>();
        final Set<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
        final Set<ActivityEventListener> activityListeners = new CopyOnWriteArraySet<>();
        final JsEvents jsEvents = new JsEvents();
        volatile Activity currentActivity;
        volatile boolean resumed;
    }

    private final Instance instance;

    public ReactContext(Context base) {
        super(base);
        instance = new Instance();
    }

    /** A context over another base (e.g. the activity) that shares sharedWith's modules, listeners and events. */
    protected ReactContext(ReactContext sharedWith, Context base) {
        super(base);
        instance = sharedWith.instance;
    }

    /** Called once by ReactInstanceManager with every package's modules; two modules may not share a name. */
    public void setNativeModules(Iterable<? extends NativeModule> modules) {
        for (NativeModule module : modules) {
            if (instance.modules.containsKey(module.getName())) {
                throw new IllegalStateException("Native module " + module.getName() + " is registered twice");
            }
            instance.modules.put(module.getName(), module);
        }
    }

    /** The module of this class, or null. */
    public <T extends NativeModule> T getNativeModule(Class<T> moduleClass) {
        for (NativeModule module : instance.modules.values()) {
            if (moduleClass.isInstance(module)) {
                return moduleClass.cast(module);
            }
        }
        return null;
    }

    /** The module JS knows by this name (its getName()), or null. */
    public NativeModule getNativeModule(String moduleName) {
        return instance.modules.get(moduleName);
    }

    /** Every module by name, in registration order. */
    public Map<String, NativeModule> getNativeModules() {
        return Collections.unmodifiableMap(instance.modules);
    }

    /** Calls a @ReactMethod as the JS bridge does; see NativeCall. Runs directly on the calling thread. */
    public NativeCall callNativeMethod(String moduleName, String methodName, Object... args) {
        return new NativeCall(this, moduleName, methodName, args == null ? Arrays.asList((Object) null) : Arrays.asList(args)).invoke();
    }

    /** The log of every event native code has sent to JS through this context. */
    public JsEvents getJsEvents() {
        return instance.jsEvents;
    }

    /** The JS module interfaces native code calls; each call is recorded in getJsEvents(). */
    public <T> T getJSModule(Class<T> jsInterface) {
        JsEvents events = instance.jsEvents;
        Object module;
        if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
            module = (DeviceEventManagerModule.RCTDeviceEventEmitter) (name, data) ->
                    events.record("RCTDeviceEventEmitter", name, null, data);
        } else if (jsInterface == RCTNativeAppEventEmitter.class) {
            module = (RCTNativeAppEventEmitter) (name, data) ->
                    events.record("RCTNativeAppEventEmitter", name, null, data);
        } else if (jsInterface == RCTEventEmitter.class) {
            module = (RCTEventEmitter) (viewTag, name, data) ->
                    events.record("RCTEventEmitter", name, viewTag, data);
        } else {
            throw new IllegalArgumentException("No JS module " + jsInterface.getName());
        }
        return jsInterface.cast(module);
    }

    /** The resumed host activity, or null when there is none. */
    public Activity getCurrentActivity() {
        return instance.currentActivity;
    }

    /** A listener added while the host is resumed hears onHostResume at once. */
    public void addLifecycleEventListener(LifecycleEventListener listener) {
        instance.lifecycleListeners.add(listener);
        if (instance.resumed) {
            listener.onHostResume();
        }
    }

    public void removeLifecycleEventListener(LifecycleEventListener listener) {
        instance.lifecycleListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        instance.activityListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        instance.activityListeners.remove(listener);
    }

    public void onHostResume(Activity activity) {
        instance.currentActivity = activity;
        instance.resumed = true;
        for (LifecycleEventListener listener : instance.lifecycleListeners) {
            listener.onHostResume();
        }
    }

    public void onHostPause() {
        instance.resumed = false;
        instance.currentActivity = null;
        for (LifecycleEventListener listener : instance.lifecycleListeners) {
            listener.onHostPause();
        }
    }

    public void onHostDestroy() {
        instance.resumed = false;
        instance.currentActivity = null;
        for (LifecycleEventListener listener : instance.lifecycleListeners) {
            listener.onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : instance.activityListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (ActivityEventListener listener : instance.activityListeners) {
            listener.onNewIntent(intent);
        }
    }
}
