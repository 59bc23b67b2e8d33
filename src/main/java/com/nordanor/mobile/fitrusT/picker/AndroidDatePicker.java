package com.nordanor.mobile.fitrusT.picker;

import android.content.Context;
import android.widget.DatePicker;

/**
 * The native date picker view that AndroidDatePickerManager makes for JS.
 */
public class AndroidDatePicker extends DatePicker {
    public AndroidDatePicker(Context context) {
        super(context);
    }
}
