/*
 * React Native view manager that exposes AndroidDatePicker to JavaScript under the name
 * "AndroidDatePicker". It creates the views and handles a "config" prop. On Android O and newer,
 * it forwards each date change as an AndroidDatePickerEvent through the UIManager event
 * dispatcher.
 */
package com.nordanor.mobile.fitrusT.picker;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.Field;

public class AndroidDatePickerManager extends SimpleViewManager<AndroidDatePicker> {
    public static final String TAG = "RNDatePicker";
     @Override
    public String getName() {
         return "AndroidDatePicker";
    }

    @Override
    public AndroidDatePicker createViewInstance(ThemedReactContext context) {
        return new AndroidDatePicker(context);
    }

    @ReactProp(name = "config")
    public void setConfig(final AndroidDatePicker view, ReadableMap config) {
        Log.d(TAG, "setConfig " + config);
        // Without a non-null "list" the method returns at once, so the text field is not hidden
        // either.
        if (!config.hasKey("list") || config.isNull("list")) {
            return;
        }
        ReadableArray list = config.getArray("list");
        int value = 0;
        if (config.hasKey("value") && !config.isNull("value")) {
            value = config.getInt("value");
        }
        Log.d(TAG, "value: " + value);

        // Hide the picker's editable text field
        try {
            // This reads NumberPicker's private mInputText through reflection. Any failure, such
            // as the field not existing on the running platform, is only printed, and the rest of
            // setConfig still runs.
            Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText inputText = (EditText) f.get(view);
            inputText.setVisibility(View.INVISIBLE);
        } catch(Exception e) {
            e.printStackTrace();
        }
        if (!config.hasKey("unit") && !config.hasKey("unitPre")) {
            return ;
        }
        Log.d(TAG, "unit not null");
        String unit = "", unitPre = "";
        if (config.hasKey("unit")) {
            unit = config.getString("unit");
        }
        if (config.hasKey("unitPre")) {
            unitPre = config.getString("unitPre");
        }

    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final AndroidDatePicker picker) {
         // DatePicker.setOnDateChangedListener exists only from API 26, so on older devices no
         // date changes reach JavaScript.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                 @Override
                 public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                     // The event takes year, month and day from the picker itself rather than from
                     // the callback arguments. The dispatcher is looked up through the picker's
                     // context each time.
                     Log.d(TAG, "onValueChange " + year);
                     ((ReactContext) picker.getContext()).getNativeModule(UIManagerModule.class)
                             .getEventDispatcher()
                             .dispatchEvent(new AndroidDatePickerEvent(
                                     picker.getId(),
                                     picker.getYear(),
                                     picker.getMonth(),
                                     picker.getDayOfMonth()
                             ));
                 }
             });
         }

    }
}
