/*
 * Checks the picker views that the React Native UI manager builds by name. Each test resolves a
 * view manager from the React context, makes a view with the activity's themed context and applies
 * a "config" map the way React does. The number picker is checked by its range, its value and the
 * text the wheel draws. Both pickers are checked by the last "topChange" JS event they send with
 * their view tag. start() must run first, since the React context is null until it has been
 * created.
 */
package com.nordanor.mobile.fitrusT.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JsEvents;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.nordanor.mobile.fitrusT.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.List;
import java.util.Map;

/** The two native views, made and configured as React Native's UI manager does. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PickerViewsTest {
    private ReactContext reactContext;
    private ThemedReactContext themed;

    @Before
    public void start() {
        // The activity is built before the context is read, because getCurrentReactContext()
        // returns null until createReactContext() has run.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        reactContext = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        themed = new ThemedReactContext((ReactApplicationContext) reactContext, activity);
    }

    @SuppressWarnings("unchecked")
    private <V extends View> V view(String name, Map<String, Object> config) {
        // The cast is unchecked: the caller's variable type picks V, so a name whose manager makes
        // another view type fails with a ClassCastException at the call site.
        ViewManager<V, ?> manager = reactContext.getNativeModule(UIManagerModule.class).resolveViewManager(name);
        V view = manager.createView(themed);
        // All properties arrive as one map under the key "config".
        manager.updateProperties(view, Arguments.makeNativeMap(Map.of("config", config)));
        return view;
    }

    /** The middle of the three wheel texts drawn: the value shown (the app hides the text field). */
    private static String shown(AndroidNumberPicker picker) {
        // Measure and layout at an exact 200 by 400 come before draw, so the wheel has bounds to
        // draw its rows in.
        picker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 200, 400);
        Canvas canvas = new Canvas();
        picker.draw(canvas);
        // The legacy graphics mode set on the class lets the shadow canvas record each drawText
        // call in order, so index 1 of three is the middle row.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        assertEquals(3, drawn.getTextHistoryCount());
        return drawn.getDrawnTextEvent(1).text;
    }

    private String lastChange(int viewTag) {
        // Only the latest "topChange" event is read, so each check must follow the action that
        // sent it.
        JsEvents.Entry event = reactContext.getJsEvents().last("topChange");
        assertEquals(viewTag, (int) event.viewTag);
        return event.data.toString();
    }

    @Test
    public void numberPickerShowsTheConfigAndSendsValueChanges() {
        // The first and last list entries set the range, 30 to 200, and 100 between them is not a
        // bound; 70 lies inside and is drawn with the unit after it.
        AndroidNumberPicker picker = view("AndroidNumberPicker",
                Map.of("list", List.of(30, 100, 200), "value", 70, "unit", "kg"));
        assertEquals(30, picker.getMinValue());
        assertEquals(200, picker.getMaxValue());
        assertEquals(70, picker.getValue());
        assertEquals("70kg", shown(picker));

        picker.setValue(71);
        // NumberPicker.setValue does not call the listener, so it is called by hand, and the event
        // carries the new value, 71.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 70, 71);
        assertEquals("{\"value\":71}", lastChange(picker.getId()));
    }

    @Test
    public void numberPickerRules() {
        AndroidNumberPicker picker = view("AndroidNumberPicker", Map.of("list", List.of(30, 200), "value", 201, "unitPre", "$"));
        assertEquals(30, picker.getValue()); // out of range: the minimum
        assertEquals("$30", shown(picker));
        // An empty unit still sets a formatter, so stringValue "ampm" names the values: 1 is drawn
        // as "pm" and 0 as "am".
        picker = view("AndroidNumberPicker", Map.of("list", List.of(0, 1), "value", 1, "unit", "", "stringValue", "ampm"));
        assertEquals("pm", shown(picker));
        picker.setValue(0);
        assertEquals("am", shown(picker));
        // without unit or unitPre no formatter is set, and stringValue is ignored
        picker = view("AndroidNumberPicker", Map.of("list", List.of(0, 1), "value", 1, "stringValue", "ampm"));
        assertEquals("1", shown(picker));
    }

    @Test
    public void datePickerSendsDateChanges() {
        AndroidDatePicker picker = view("AndroidDatePicker", Map.of("list", List.of(0)));
        // Months count from 0, so this is 15 January 2024, and the event carries the same
        // zero-based month.
        picker.updateDate(2024, 0, 15);
        assertEquals("{\"year\":2024,\"month\":0,\"date\":15}", lastChange(picker.getId()));
    }
}
