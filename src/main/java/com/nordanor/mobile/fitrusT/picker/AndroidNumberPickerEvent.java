/*
 * React Native event, named "topChange", that carries a number picker's new selection to
 * JavaScript as a map with a single "value" int, addressed to the component with the given view
 * id.
 */
package com.nordanor.mobile.fitrusT.picker;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

class AndroidNumberPickerEvent extends Event<AndroidNumberPickerEvent> {

  private final int value;

  public AndroidNumberPickerEvent(int viewId, int value) {
    super(viewId);
    this.value = value;
  }

  @Override
  public String getEventName() {
    return "topChange";
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    WritableMap event = Arguments.createMap();
    event.putInt("value", this.value);
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
  }
}
