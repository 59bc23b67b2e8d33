/*
 * Robolectric tests of the BleEvents module driven through BleSim. They cover a full scan,
 * connect, discovery, notify, read, write and disconnect cycle, the scan filter, the didFail type
 * of each failed GATT step, and which CCC value setNotifyForService writes. Each step is a module
 * call followed by idling the main looper, and results are read back as the JSON of the events JS
 * received.
 */
package com.nordanor.mobile.fitrusT.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BleEventsTest {
    /**
     * A characteristic that can be read, written and notified, so every step of the full cycle is
     * allowed.
     */
    private static final int RWN = BluetoothGattCharacteristic.PROPERTY_READ
            | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY;

    @Test
    public void scanConnectDiscoverNotifyReadWriteDisconnect() {
        BleSim sim = new BleSim(true);
        BluetoothDevice device = sim.advertise("AA:BB:CC:00:00:01", "Band", -60);
        BluetoothGattCharacteristic chr = BleSim.serve(device, BleSim.SERVICE, BleSim.WEIGHT, RWN);

        // With Bluetooth on, checkState answers with one callback invocation that has no
        // arguments.
        assertEquals("[[]]", sim.call("BleEvents", "checkState").getCallbackInvocations().toString());
        sim.call("BleEvents", "startScan");
        assertEquals("true", sim.events("scanning"));
        assertEquals("{\"name\":\"Band\",\"id\":\"AA:BB:CC:00:00:01\"}", sim.events("didDiscoverPeripheral"));

        // The address is given in lower case, yet didConnect reports it in upper case.
        sim.call("BleEvents", "connect", "aa:bb:cc:00:00:01");
        assertEquals("\"AA:BB:CC:00:00:01\"", sim.events("didConnect"));
        // Connecting ends the scan, so scanning went true and then false.
        assertEquals("true false", sim.events("scanning"));

        sim.call("BleEvents", "discoverServices", "");
        assertTrue(sim.events("didDiscoverServices"), sim.events("didDiscoverServices").contains(BleSim.SERVICE));
        sim.call("BleEvents", "discoverCharacteristics", BleSim.SERVICE);
        assertTrue(sim.events("didDiscoverCharacteristics").contains(BleSim.WEIGHT));

        sim.call("BleEvents", "setNotification", BleSim.SERVICE, BleSim.WEIGHT);
        // A notification reaches the app only after setNotification has written the enable value
        // into the CCC descriptor, so true shows it did.
        assertTrue(BleSim.notify(device, chr, (byte) 0x0A, (byte) 0xFF));
        sim.call("BleEvents", "read", BleSim.SERVICE, BleSim.WEIGHT);
        sim.call("BleEvents", "write", BleSim.SERVICE, BleSim.WEIGHT, "01ab");
        String value = "{\"id\":\"AA:BB:CC:00:00:01\",\"service\":\"" + BleSim.SERVICE + "\",\"characteristic\":\"" + BleSim.WEIGHT + "\",\"value\":\"";
        // Two updates, both 0AFF: the notification, and the read, which returns the value notify
        // left on the characteristic; values are upper-case hex.
        assertEquals(value + "0AFF\"} " + value + "0AFF\"}", sim.events("didUpdateValueForCharacteristic"));
        assertEquals(value + "01AB\"}", sim.events("didWrite"));

        sim.call("BleEvents", "disconnect");
        assertEquals("\"AA:BB:CC:00:00:01\"", sim.events("didDisconnect"));
        // No step of the cycle failed.
        assertEquals("", sim.events("didFail"));
    }

    @Test
    public void scanReportsNamedDevicesFromMinus76DbmAndFitrusOnlyWithListedServices() {
        BleSim sim = new BleSim(true);
        String hr = "0000180d-0000-1000-8000-00805f9b34fb", other = "0000180f-0000-1000-8000-00805f9b34fb";
        sim.advertise("AA:BB:CC:00:00:01", null, -40);
        sim.advertise("AA:BB:CC:00:00:02", "Band", -77);
        sim.advertise("AA:BB:CC:00:00:03", "Band", -76, other);
        sim.advertise("AA:BB:CC:00:00:04", "Fitrus", -50, "0000fe00-ebae-4526-9511-8357c35d7be2", hr);
        sim.advertise("AA:BB:CC:00:00:05", "Fitrus", -50, hr, other);
        sim.advertise("AA:BB:CC:00:00:06", "Fitrus", -50);

        sim.call("BleEvents", "checkState");
        sim.call("BleEvents", "startScan");
        String found = sim.events("didDiscoverPeripheral");
        // Left out: 01 has no name, 02 is at -77 dBm, and 05 is a Fitrus whose service list lacks
        // the fe00 UUID. Kept: 03 at -76 dBm, so the bound is inclusive, and its services don't
        // matter because it isn't a Fitrus; 04 lists the fe00 UUID; 06 has no service list at all.
        for (String id : new String[] {"01", "02", "05"}) assertFalse(found, found.contains("00:" + id));
        for (String id : new String[] {"03", "04", "06"}) assertTrue(found, found.contains("00:" + id));
    }

    @Test
    public void failedGattStepsAreDidFailOfTheirKind() {
        BleSim sim = new BleSim(true);
        BluetoothDevice device = sim.advertise("AA:BB:CC:00:00:01", "Band", -60);
        // Read is the only property, so setting notify and writing must fail.
        BleSim.serve(device, BleSim.SERVICE, BleSim.WEIGHT, BluetoothGattCharacteristic.PROPERTY_READ);
        sim.call("BleEvents", "connect", "AA:BB:CC:00:00:01");
        sim.call("BleEvents", "discoverServicesDefault");

        sim.call("BleEvents", "setNotifyForService", BleSim.SERVICE, BleSim.WEIGHT, true, BleSim.CCC);
        sim.call("BleEvents", "write", BleSim.SERVICE, BleSim.WEIGHT, "01");
        // fff9 is not served, so this read fails.
        sim.call("BleEvents", "read", BleSim.SERVICE, "0000fff9-0000-1000-8000-00805f9b34fb");
        // The characteristic has no 2903 descriptor, so writing it fails.
        sim.call("BleEvents", "setNotifyForService", BleSim.SERVICE, BleSim.WEIGHT, false, "00002903-0000-1000-8000-00805f9b34fb");
        String fails = sim.events("didFail");
        int at = 0;
        for (String kind : new String[] {"setNotifyFail", "writeFail", "readFail", "writeDescriptorFail"}) {
            // Each search starts where the last match was, so the four kinds must appear in this
            // order.
            at = fails.indexOf("\"type\":\"" + kind + "\"", at);
            assertTrue(fails, at >= 0);
        }
    }

    @Test
    public void setNotifyNeedsTheNotifyOrIndicateBitAndWritesTheMatchingValue() {
        BleSim sim = new BleSim(true);
        BluetoothDevice device = sim.advertise("AA:BB:CC:00:00:01", "Band", -60);
        // Indicate is the only property, so enabling must write the indication value, not the
        // notification one.
        BluetoothGattCharacteristic chr = BleSim.serve(device, BleSim.SERVICE, BleSim.WEIGHT,
                BluetoothGattCharacteristic.PROPERTY_INDICATE);
        sim.call("BleEvents", "connect", "AA:BB:CC:00:00:01");
        sim.call("BleEvents", "discoverServicesDefault");

        sim.call("BleEvents", "setNotifyForService", BleSim.SERVICE, BleSim.WEIGHT, true, BleSim.CCC);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, chr.getDescriptor(UUID.fromString(BleSim.CCC)).getValue());
        sim.call("BleEvents", "setNotifyForService", BleSim.SERVICE, BleSim.WEIGHT, false, BleSim.CCC);
        // Turning off writes DISABLE_NOTIFICATION_VALUE even though indications were on.
        assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, chr.getDescriptor(UUID.fromString(BleSim.CCC)).getValue());
        assertEquals("", sim.events("didFail"));
    }
}
