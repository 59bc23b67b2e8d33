/*
 * Checks EventEmitter's two cases: with no React context yet, an event is dropped and "event
 * failed : <name>" is logged under the tag EventEmitter; once MainActivity has started React,
 * events reach JS through RCTDeviceEventEmitter in order, a string as a JSON string and a map as a
 * JSON object.
 */
package com.nordanor.mobile.fitrusT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JsEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EventEmitterTest {

    @Test
    public void eventsReachJsOnceTheReactContextExistsAndAreDroppedBefore() {
        MainApplication app = MainApplication.getInstance();
        // No activity has been built yet, so no React context exists to deliver this event.
        EventEmitter.EmitEvent(app, "early", "lost");
        assertTrue(ShadowLog.getLogsForTag("EventEmitter").stream().anyMatch(l -> l.msg.equals("event failed : early")));

        Robolectric.buildActivity(MainActivity.class).setup();
        EventEmitter.EmitEvent(app, "steps", "1200");
        EventEmitter.EmitEvent(app, "goal", Map.of("percent", "60"));

        List<JsEvents.Entry> events = ((ReactApplication) app).getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getJsEvents().getAll();
        // Only the two later events are recorded; "early" is absent.
        assertEquals("[RCTDeviceEventEmitter steps \"1200\", RCTDeviceEventEmitter goal {\"percent\":\"60\"}]",
                events.toString());
    }
}
