// Stand-in for the React Native host: makes the native views JS uses under getName(). createView and
// updateProperties do what React Native's UI manager does when JS creates a view and sets its props.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.NativeCall;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public abstract class ViewManager<T extends View, C> {
    private static int nextTag = 2;

    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    /** Hook to attach the listeners that send the view's events to JS. */
    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    /** createViewInstance, then the view's id is set to reactTag, then addEventEmitters. */
    public T createView(int reactTag, ThemedReactContext reactContext) {
        T view = createViewInstance(reactContext);
        view.setId(reactTag);
        addEventEmitters(reactContext, view);
        return view;
    }

    /** createView with a new tag (2, 4, 6, ... as JS gives them). */
    public T createView(ThemedReactContext reactContext) {
        int tag;
        synchronized (ViewManager.class) {
            tag = nextTag;
            nextTag += 2;
        }
        return createView(tag, reactContext);
    }

    /**
     * For each prop, calls the @ReactProp setter of that name with (view, value); props without a
     * setter are ignored. A null value reaches a primitive parameter as 0 or false.
     */
    public void updateProperties(T view, ReadableMap props) {
        Map<String, Object> values = props.toHashMap();
        for (Method method : getClass().getMethods()) {
            ReactProp prop = method.getAnnotation(ReactProp.class);
            if (prop == null || !props.hasKey(prop.name())) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[1];
            Object value = values.get(prop.name());
            Object arg;
            if (value == null && type.isPrimitive()) {
                arg = type == boolean.class ? Boolean.FALSE : NativeCall.convertArg(0, type);
            } else if (type == ReadableMap.class) {
                arg = props.getMap(prop.name());
            } else if (type == ReadableArray.class) {
                arg = props.getArray(prop.name());
            } else {
                arg = NativeCall.convertArg(value, type);
            }
            try {
                method.setAccessible(true);
                method.invoke(this, view, arg);
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
