// Stand-in for the React Native host: creates the React context with every package's native modules
// and view managers (plus the UIManagerModule) and passes the host activity's lifecycle, results and
// intents to it. The context is created synchronously, when the first ReactActivity is created.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private ReactApplicationContext currentReactContext;
    /** The activity last resumed, until it is destroyed; pause and destroy of other activities are ignored. */
    private Activity hostActivity;

    public ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    /** null until createReactContext() has run. */
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** Creates the React context if there is none yet, and returns it. */
    public synchronized ReactContext createReactContext() {
        if (currentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(application);
            List<NativeModule> modules = new ArrayList<>();
            List<ViewManager> viewManagers = new ArrayList<>();
            for (ReactPackage reactPackage : packages) {
                modules.addAll(reactPackage.createNativeModules(context));
                viewManagers.addAll(reactPackage.createViewManagers(context));
            }
            modules.add(new UIManagerModule(context, viewManagers));
            context.setNativeModules(modules);
            currentReactContext = context;
        }
        return currentReactContext;
    }

    public void onHostResume(Activity activity) {
        hostActivity = activity;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        if (currentReactContext != null && activity == hostActivity) {
            currentReactContext.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity != hostActivity) {
            return;
        }
        hostActivity = null;
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentReactContext != null) {
            currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        if (currentReactContext != null) {
            currentReactContext.onNewIntent(intent);
        }
    }
}
