// Stand-in for the JS side of the React Native host: there is no JS here, so every event native code
// sends to JS (RCTDeviceEventEmitter.emit, RCTNativeAppEventEmitter.emit, RCTEventEmitter.receiveEvent)
// is recorded in this log, one per React context, for tests and the example to read.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class JsEvents {

    /** One event as JS received it. */
    public static final class Entry {
        /** "RCTDeviceEventEmitter", "RCTNativeAppEventEmitter" or "RCTEventEmitter". */
        public final String emitter;
        public final String name;
        /** The view tag for RCTEventEmitter events, else null. */
        public final Integer viewTag;
        /** null, Boolean, Number, String, ReadableMap or ReadableArray. */
        public final Object data;

        Entry(String emitter, String name, Integer viewTag, Object data) {
            this.emitter = emitter;
            this.name = name;
            this.viewTag = viewTag;
            this.data = data;
        }

        /** e.g. RCTNativeAppEventEmitter didFailV19 -5, or RCTEventEmitter[12] topChange {"value":3}. */
        @Override
        public String toString() {
            return emitter + (viewTag == null ? "" : "[" + viewTag + "]") + " " + name + " " + Arguments.toJson(data);
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    private Consumer<Entry> listener;

    void record(String emitter, String name, Integer viewTag, Object data) {
        Entry entry = new Entry(emitter, name, viewTag, Arguments.checkJsValue(data));
        Consumer<Entry> current;
        synchronized (this) {
            entries.add(entry);
            current = listener;
        }
        if (current != null) {
            current.accept(entry);
        }
    }

    /** Every event so far, oldest first. */
    public synchronized List<Entry> getAll() {
        return new ArrayList<>(entries);
    }

    /** The events with this name, oldest first. */
    public synchronized List<Entry> named(String name) {
        List<Entry> result = new ArrayList<>();
        for (Entry entry : entries) {
            if (entry.name.equals(name)) {
                result.add(entry);
            }
        }
        return result;
    }

    /** The latest event with this name, or null. */
    public synchronized Entry last(String name) {
        List<Entry> result = named(name);
        return result.isEmpty() ? null : result.get(result.size() - 1);
    }

    public synchronized void clear() {
        entries.clear();
    }

    /** Called with each event as it is sent (on the sending thread); null stops it. */
    public synchronized void setListener(Consumer<Entry> listener) {
        this.listener = listener;
    }
}
