// Stand-in for the React Native host: a view manager for a plain view with no child views.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {
}
