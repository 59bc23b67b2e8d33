/*
 * Builds the label a NumberPicker shows for each value. An empty stringValue gives the number
 * wrapped in unitPre and unit, and "ampm" shows "am" for 0 and "pm" for any other value.
 */
package com.nordanor.mobile.fitrusT.picker;

import android.widget.NumberPicker;

class AndroidNumberPickerFormatter implements NumberPicker.Formatter {
  private String unit = "";
  private String unitPre = "";
  private String stringValue = "";

  public AndroidNumberPickerFormatter(String unit, String unitPre, String stringValue) {
    this.unit = unit;
    this.unitPre = unitPre;
    this.stringValue = stringValue;
  }

  @Override
  public String format(int value) {
    String tmpStr = "";
    // For example, unitPre "$", unit "kg" and value 5 give "$5kg". Any stringValue other than ""
    // or "ampm" yields an empty label.
    if (this.stringValue.equals("")) {
      tmpStr = this.unitPre + String.valueOf(value) + this.unit;
    } else if (this.stringValue.equals("ampm")) {
      tmpStr = value == 0 ? "am" : "pm";
    }

    return tmpStr;
  }
}
