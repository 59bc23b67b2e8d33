/*
 * React Native view manager that registers AndroidNumberPicker under "AndroidNumberPicker". The
 * "config" prop sets the range and the starting value, hides the text field and may install an
 * AndroidNumberPickerFormatter. Every value change is sent to JavaScript as an
 * AndroidNumberPickerEvent.
 */
package com.nordanor.mobile.fitrusT.picker;

import android.util.Log;
import android.view.View;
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

public class AndroidNumberPickerManager extends SimpleViewManager<AndroidNumberPicker> {
     public static final String TAG = "RNPicker";
     @Override
    public String getName() {
         return "AndroidNumberPicker";
    }

    @Override
    public AndroidNumberPicker createViewInstance(ThemedReactContext context) {
        return new AndroidNumberPicker(context);
    }

    @ReactProp(name = "config")
    public void setConfig(final AndroidNumberPicker view, ReadableMap config) {
        Log.d(TAG, "setConfig " + config);
        if (!config.hasKey("list") || config.isNull("list")) {
            return;
        }
        ReadableArray list = config.getArray("list");
        // Only the first and last list entries set the range, and the entries between them are
        // ignored. The list must therefore have at least one element and be ordered low to high:
        // for example, [1, 2, …, 12] gives min 1 and max 12.
        int minValue = list.getInt(0);
        int maxValue = list.getInt(list.size() -1);
        view.setMinValue(minValue);
        view.setMaxValue(maxValue);
        int value = 0;
        if (config.hasKey("value") && !config.isNull("value")) {
            value = config.getInt("value");
        }
        // A missing value (default 0) or one outside the range falls back to minValue. With list
        // [1..12], 0 becomes 1 and 7 stays 7.
        view.setValue(value >= minValue && value <= maxValue ? value : minValue);
        Log.d(TAG, "value: " + value);

        // Hide the picker's editable text field
        try {
            // Reflection hides NumberPicker's private input field, and any failure is only
            // printed.
            Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText inputText = (EditText) f.get(view);
            inputText.setVisibility(View.INVISIBLE);
        } catch(Exception e) {
            e.printStackTrace();
        }
        // A formatter is installed only when "unit" or "unitPre" is present, so a config that has
        // only stringValue "ampm" keeps showing plain numbers.
        if (!config.hasKey("unit") && !config.hasKey("unitPre")) {
            return ;
        }
        Log.d(TAG, "unit not null");
        String unit = "", unitPre = "", stringValue = "";
        if (config.hasKey("unit")) {
            unit = config.getString("unit");
        }
        if (config.hasKey("unitPre")) {
            unitPre = config.getString("unitPre");
        }
        if (config.hasKey("stringValue")) {
            stringValue = config.getString("stringValue");
        }

        AndroidNumberPickerFormatter theformat = new AndroidNumberPickerFormatter(unit, unitPre, stringValue);
        // Each config update replaces the formatter with a new one built from that update's keys.
        view.setFormatter(theformat);
    }

    @Override
    protected void addEventEmitters(final ThemedReactContext reactContext, final AndroidNumberPicker picker) {
         picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
             @Override
             public void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
                 Log.d(TAG, "onValueChange " + newValue);
                 ((ReactContext) picker.getContext()).getNativeModule(UIManagerModule.class)
                         .getEventDispatcher()
                         .dispatchEvent(new AndroidNumberPickerEvent(
                               picker.getId(),
                                 picker.getValue()
                         ));
             }
         });
    }
}
