/*
 * Tests BleFitrusScaleEvents, which does its weighing in BleFitrusScaleActivity started for
 * result. startScan captures that start intent and builds the screen with it, and the simulated
 * scale is then notified until the screen finishes. finish hands the screen's result code and
 * intent back to the app's activity. The tests then check the send_value and didFail_bcScale
 * events that this result produces.
 */
package com.nordanor.mobile.fitrusT.ble_fitrusScale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Looper;

import com.nordanor.mobile.fitrusT.ble.BleSim;
import com.nordanor.mobile.fitrusT.ble_bcScale.BlePeripheral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BleFitrusScaleEventsTest {
    /**
     * The intent that started the scale screen, kept so finish can deliver the result against the
     * same request.
     */
    private Intent request;

    /** JS sets unit and language and starts the scan; the scale screen opens and runs. */
    private Activity startScan(BleSim sim, String unit, String language) {
        // kinds passes the unit the weight is returned in; setLanguage sets the language of the
        // failure message.
        sim.call("BleFitrusScaleEvents", "kinds", unit);
        sim.call("BleFitrusScaleEvents", "setLanguage", language);
        sim.call("BleFitrusScaleEvents", "startScan");
        ShadowActivity.IntentForResult started = shadowOf(sim.activity).getNextStartedActivityForResult();
        request = started.intent;
        assertEquals(BleFitrusScaleActivity.class.getName(), request.getComponent().getClassName());
        // The test builds and sets up the screen itself, since Robolectric only records the start.
        Activity scale = Robolectric.buildActivity(BleFitrusScaleActivity.class, request).setup().get();
        BleSim.idle();
        return scale;
    }

    /** The scale screen's result reaches the app's activity, as Android hands it back. */
    private void finish(BleSim sim, Activity scale) {
        assertTrue(scale.isFinishing());
        shadowOf(sim.activity).receiveResult(request,
                shadowOf(scale).getResultCode(), shadowOf(scale).getResultIntent());
    }

    @Test
    public void scaleScreenReturnsTheFirstStableWeightInTheUnit() {
        BleSim sim = new BleSim(true);
        sim.advertise("AA:BB:CC:00:00:01", "Other", -50);
        // The stronger "Other" device lacks the weight service; the result still comes from the
        // weaker scale that has it.
        BluetoothDevice device = sim.advertise("AA:BB:CC:00:00:02", "Scale", -70, BlePeripheral.UUID_WEIGHT_SERVICE);
        BluetoothGattCharacteristic weight = BleSim.serve(device, BlePeripheral.UUID_WEIGHT_SERVICE,
                BlePeripheral.UUID_WEIGHT_READ, BluetoothGattCharacteristic.PROPERTY_NOTIFY);

        Activity scale = startScan(sim, "lb", "en-US");
        assertEquals("true", sim.events("scanning_bcScale"));
        // 0x19 0x8F is 6543, that is 65.43 kg; state 1 does not finish the screen.
        assertTrue(BleSim.notify(device, weight, (byte) 0, (byte) 0, (byte) 1, (byte) 0x19, (byte) 0x8F));
        assertFalse(scale.isFinishing());
        // State 9 finishes the screen, and in lb the value arrives as the JSON string "143.94".
        assertTrue(BleSim.notify(device, weight, (byte) 0, (byte) 0, (byte) 9, (byte) 0x19, (byte) 0x8F));
        finish(sim, scale);
        assertEquals(Activity.RESULT_OK, shadowOf(scale).getResultCode());
        assertEquals("\"143.94\"", sim.events("send_value"));
    }

    @Test
    public void noScaleWithinTheScanPeriodOrBluetoothOffIsAnError() {
        BleSim sim = new BleSim(true);
        Activity scale = startScan(sim, "kg", "en");
        // No scale is advertised: the screen is still open after 9000 ms and has finished after
        // 10000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9_000));
        assertFalse(scale.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000));
        finish(sim, scale);

        // With Bluetooth off the screen fails as well, and with "ko" its message is in Korean;
        // neither failure sends a value.
        shadowOf(sim.adapter).setEnabled(false);
        finish(sim, startScan(sim, "kg", "ko"));
        assertEquals("\"No scale was found nearby.\" \"블루투스가 꺼져 있습니다.\"", sim.events("didFail_bcScale"));
        assertEquals("", sim.events("send_value"));
    }

    @Test
    public void aScaleScreenClosedByTheSystemIsAnError() {
        BleSim sim = new BleSim(true);
        // Here neither kinds nor setLanguage is called, and the screen is never built.
        sim.call("BleFitrusScaleEvents", "startScan");
        request = shadowOf(sim.activity).getNextStartedActivityForResult().intent;
        // Opening the app again from the launcher clears the screen, which then gives no intent.
        shadowOf(sim.activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        // A cancelled result with no intent is reported as a null failure.
        assertEquals("null", sim.events("didFail_bcScale"));
    }
}
