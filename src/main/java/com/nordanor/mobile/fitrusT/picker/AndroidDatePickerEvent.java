/*
 * React Native UI event that sends a date picker's year, month and day to JavaScript as a
 * "topChange" event whose payload map holds those three ints.
 */
package com.nordanor.mobile.fitrusT.picker;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

class AndroidDatePickerEvent extends Event<AndroidDatePickerEvent> {

    private final int year;
    private final int month;
    private final int date;

    public AndroidDatePickerEvent(int viewId, int year, int month, int date) {
        super(viewId);
        this.year = year;
        this.month = month;
        this.date = date;
    }

    @Override
    public String getEventName() {
        return "topChange";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
         WritableMap event = Arguments.createMap();
         event.putInt("year", year);
         event.putInt("month", month);
         event.putInt("date", date);
        // The view tag ties the event to the JS component that owns the native view.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);

    }
}
