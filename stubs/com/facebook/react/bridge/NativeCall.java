// Stand-in for the JS half of the React Native bridge (there is no JS here): calls a native module's
// @ReactMethod the way JS does and records what comes back. The module is found by its getName(),
// the method by name and argument count; JS values (null, Boolean, Number, String, Map, List,
// ReadableMap, ReadableArray) are converted to the parameter types (int, double, float, long, boolean
// and their boxes, String, ReadableMap, ReadableArray). Promise and Callback parameters are not
// given: the bridge supplies them and records each resolve, reject and callback invocation.
// The call runs directly on the calling thread (React Native would use its native modules thread).
package com.facebook.react.bridge;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class NativeCall {

    /** One thing the native method sent back to JS. */
    public static final class Reply {
        /** "resolve", "reject" or "callback". */
        public final String kind;
        /** resolve: the value; callback: the List of arguments; reject: null. */
        public final Object value;
        /** reject only. */
        public final String code;
        public final String message;
        public final Throwable error;
        /** callback: which Callback parameter (0 for the first), else -1. */
        public final int callbackIndex;

        Reply(String kind, Object value, String code, String message, Throwable error, int callbackIndex) {
            this.kind = kind;
            this.value = value;
            this.code = code;
            this.message = message;
            this.error = error;
            this.callbackIndex = callbackIndex;
        }

        /** e.g. resolve "Asia/Seoul", reject E_X: message, callback0 [true]. */
        @Override
        public String toString() {
            if (kind.equals("reject")) {
                return "reject " + code + ": " + (message != null ? message : error);
            }
            return kind + (kind.equals("callback") ? callbackIndex : "") + " " + Arguments.toJson(value);
        }
    }

    private final ReactContext context;
    private final String moduleName;
    private final String methodName;
    private final List<?> args;
    private final List<Reply> replies = new ArrayList<>();
    private Consumer<Reply> listener;
    private boolean hasPromise;
    private boolean settled;

    public NativeCall(ReactContext context, String moduleName, String methodName, List<?> args) {
        this.context = context;
        this.moduleName = moduleName;
        this.methodName = methodName;
        this.args = args;
    }

    /** Called with each reply as it comes (on the replying thread). Set it before invoke(). */
    public NativeCall setListener(Consumer<Reply> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Makes the call. Throws IllegalArgumentException for an unknown module or method, a wrong
     * argument count or a value of the wrong type; rethrows what the method throws.
     */
    public NativeCall invoke() {
        NativeModule module = context.getNativeModule(moduleName);
        if (module == null) {
            throw new IllegalArgumentException("No native module named " + moduleName);
        }
        Method method = null;
        for (Method candidate : module.getClass().getMethods()) {
            if (candidate.getName().equals(methodName) && candidate.isAnnotationPresent(ReactMethod.class)) {
                method = candidate;
            }
        }
        if (method == null) {
            throw new IllegalArgumentException(moduleName + " has no @ReactMethod " + methodName);
        }
        Class<?>[] types = method.getParameterTypes();
        long jsParams = Arrays.stream(types).filter(t -> t != Promise.class && t != Callback.class).count();
        if (jsParams != args.size()) {
            throw new IllegalArgumentException(this + " takes " + jsParams + " arguments, got " + args.size());
        }
        Object[] values = new Object[types.length];
        int next = 0;
        int callbacks = 0;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == Promise.class) {
                hasPromise = true;
                values[i] = new RecordingPromise();
            } else if (types[i] == Callback.class) {
                values[i] = new RecordingCallback(callbacks++);
            } else {
                try {
                    values[i] = convertArg(args.get(next++), types[i]);
                } catch (RuntimeException e) {
                    throw new IllegalArgumentException(this + ": argument " + next + ": " + e.getMessage(), e);
                }
            }
        }
        try {
            method.setAccessible(true);
            method.invoke(module, values);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** Every reply so far, oldest first. */
    public synchronized List<Reply> getReplies() {
        return new ArrayList<>(replies);
    }

    public synchronized boolean isResolved() {
        return settled && replies.stream().anyMatch(r -> r.kind.equals("resolve"));
    }

    public synchronized boolean isRejected() {
        return settled && replies.stream().anyMatch(r -> r.kind.equals("reject"));
    }

    /** The method takes a Promise that is not settled yet. */
    public synchronized boolean isPending() {
        return hasPromise && !settled;
    }

    /** The value the promise resolved with; throws IllegalStateException if it did not resolve. */
    public synchronized Object getResult() {
        for (Reply reply : replies) {
            if (reply.kind.equals("resolve")) {
                return reply.value;
            }
        }
        throw new IllegalStateException(this + " did not resolve; replies: " + replies);
    }

    /** The promise's rejection, or null. */
    public synchronized Reply getRejection() {
        for (Reply reply : replies) {
            if (reply.kind.equals("reject")) {
                return reply;
            }
        }
        return null;
    }

    /** The arguments of each callback invocation, oldest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<List<Object>> getCallbackInvocations() {
        List<List<Object>> result = new ArrayList<>();
        for (Reply reply : replies) {
            if (reply.kind.equals("callback")) {
                result.add((List<Object>) reply.value);
            }
        }
        return result;
    }

    private void reply(Reply reply) {
        Consumer<Reply> current;
        synchronized (this) {
            replies.add(reply);
            current = listener;
        }
        if (current != null) {
            current.accept(reply);
        }
    }

    /** Like React Native's, only the first resolve or reject counts; later ones are ignored. */
    private class RecordingPromise implements Promise {
        private boolean claim() {
            synchronized (NativeCall.this) {
                if (settled) {
                    return false;
                }
                settled = true;
                return true;
            }
        }

        @Override
        public void resolve(Object value) {
            Arguments.checkJsValue(value);
            if (claim()) {
                reply(new Reply("resolve", value, null, null, null, -1));
            }
        }

        @Override
        public void reject(String code, String message) {
            if (claim()) {
                reply(new Reply("reject", null, code, message, null, -1));
            }
        }

        @Override
        public void reject(String code, Throwable throwable) {
            if (claim()) {
                reply(new Reply("reject", null, code, throwable == null ? null : throwable.getMessage(), throwable, -1));
            }
        }
    }

    /** Like React Native's, a callback may be invoked once; a second invocation throws. */
    private class RecordingCallback implements Callback {
        private final int index;
        private boolean invoked;

        RecordingCallback(int index) {
            this.index = index;
        }

        @Override
        public void invoke(Object... callbackArgs) {
            synchronized (NativeCall.this) {
                if (invoked) {
                    throw new RuntimeException("Illegal callback invocation from native module. "
                            + "This callback type only permits a single invocation from native code.");
                }
                invoked = true;
            }
            List<Object> list = new ArrayList<>();
            for (Object arg : callbackArgs) {
                list.add(Arguments.checkJsValue(arg));
            }
            reply(new Reply("callback", list, null, null, null, index));
        }
    }

    /**
     * A JS value as the given parameter type. Numbers are cut to int/long as React Native does; null
     * is refused for primitive types. Maps and Lists become ReadableMap and ReadableArray.
     */
    @SuppressWarnings("unchecked")
    public static Object convertArg(Object value, Class<?> type) {
        if (value == null) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("null given for " + type);
            }
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) value).intValue();
        } else if (type == double.class || type == Double.class) {
            return ((Number) value).doubleValue();
        } else if (type == float.class || type == Float.class) {
            return ((Number) value).floatValue();
        } else if (type == long.class || type == Long.class) {
            return ((Number) value).longValue();
        } else if (type == boolean.class || type == Boolean.class) {
            return (Boolean) value;
        } else if (type == String.class) {
            return (String) value;
        } else if (type == ReadableMap.class && value instanceof Map) {
            return Arguments.makeNativeMap((Map<String, ?>) value);
        } else if (type == ReadableArray.class && value instanceof List) {
            return Arguments.makeNativeArray((List<?>) value);
        } else if (type.isInstance(value)) {
            return value;
        }
        throw new IllegalArgumentException(value.getClass().getSimpleName() + " given for " + type.getSimpleName());
    }

    /** JS arguments written as JSON without the brackets, e.g. "8000" or "\"en-US\", true" or "{\"a\": [1]}". */
    @SuppressWarnings("unchecked")
    public static List<Object> parseJsonArgs(String json) {
        return (List<Object>) fromJson(JsonParser.parseString("[" + json + "]"));
    }

    /** Numbers become Double, as in JS. */
    private static Object fromJson(JsonElement element) {
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) element) {
                list.add(fromJson(item));
            }
            return list;
        }
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                map.put(entry.getKey(), fromJson(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = (JsonPrimitive) element;
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            return primitive.getAsDouble();
        }
        return primitive.getAsString();
    }

    /** e.g. Activity.setActivityGoal(8000). */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(moduleName + "." + methodName + "(");
        for (int i = 0; i < args.size(); i++) {
            text.append(i == 0 ? "" : ", ").append(Arguments.toJson(args.get(i)));
        }
        return text.append(")").toString();
    }
}
