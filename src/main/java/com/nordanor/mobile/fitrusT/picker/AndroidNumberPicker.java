package com.nordanor.mobile.fitrusT.picker;

import android.content.Context;
import android.widget.NumberPicker;

/**
 * The native number picker view that AndroidNumberPickerManager makes for JS.
 */
public class AndroidNumberPicker extends NumberPicker {
    public AndroidNumberPicker(Context context) {
        super(context);
    }
}
