/*
 * Drives the BleScaleEvents module through the BleSim simulator. It calls the module's methods by
 * name, as JS would, and checks the events it emits, the callbacks it answers and the descriptor
 * values it leaves. A typical test builds one scale that advertises the weight service and serves
 * its weight characteristic. It then runs checkState, startScan, connect and
 * discoverServicesDefault in that order, turns notifications on, and feeds weight notifications
 * through weigh. Other tests start with Bluetooth off to follow checkState and enableBluetooth,
 * and one repeats the location check for BleEvents, BleScaleEvents and BleFitrusScaleEvents.
 */
package com.nordanor.mobile.fitrusT.ble_bcScale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.facebook.react.bridge.NativeCall;
import com.nordanor.mobile.fitrusT.ble.BleSim;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BleScaleEventsTest {
    /**
     * Address of the simulated scale; the unknown-address test connects to a shorter address that
     * no advertised device has.
     */
    private static final String ID = "AA:BB:CC:00:00:09";

    private BleSim sim;
    /**
     * The weight characteristic the scale serves, kept so weigh can notify on it and tests can
     * read its configuration descriptor.
     */
    private BluetoothGattCharacteristic weight;

    /** A scale advertising the weight service, scanned, connected and with its services found. */
    private void connectedScale(int props) {
        // true starts with Bluetooth on; the tests built with false see checkState answer "off".
        sim = new BleSim(true);
        BluetoothDevice device = sim.advertise(ID, "Scale", -60, BlePeripheral.UUID_WEIGHT_SERVICE);
        // props decides what the characteristic allows; tests pass notify, notify plus read, or
        // read plus write to reach the refusal case.
        weight = BleSim.serve(device, BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_READ, props);
        // The module is driven in this order: state check, scan, connect by address, then service
        // discovery, and only after that are notifications set.
        sim.call("BleScaleEvents", "checkState");
        sim.call("BleScaleEvents", "startScan");
        sim.call("BleScaleEvents", "connect", ID);
        sim.call("BleScaleEvents", "discoverServicesDefault");
    }

    /** The scale notifies a weight in hundredths of a kg with its state byte. */
    private boolean weigh(int state, int hundredths) {
        // Bytes 0 and 1 are zero, byte 2 is the state and bytes 3 and 4 are the weight high byte
        // first: 6543 is 0x198F, sent as 0x19 and 0x8F. The result is true while notifications
        // reach the characteristic and false once they are turned off.
        return BleSim.notify(sim.adapter.getRemoteDevice(ID), weight, (byte) 0, (byte) 0, (byte) state,
                (byte) (hundredths >> 8), (byte) hundredths);
    }

    @Test
    public void scanConnectNotifyGivesWeightAndStatus() {
        connectedScale(BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        // The scan reports true when it starts and false later, by the time connect and discovery
        // are done.
        assertEquals("true false", sim.events("scanning_bcScale"));
        assertEquals("{\"name\":\"Scale\",\"id\":\"" + ID + "\"}", sim.events("didDiscoverPeripheral_bcScale"));
        assertEquals("\"" + ID + "\"", sim.events("didConnect_bcScale"));
        // The discovered-services payload only has to mention the weight service UUID.
        assertTrue(sim.events("didDiscoverServices_bcScale").contains(BlePeripheral.UUID_WEIGHT_SERVICE));

        sim.call("BleScaleEvents", "setNotification", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_READ);
        // State 1 with 6543 gives value 65.43 and status 0; state 9 with 6550 gives 65.5, with the
        // trailing zero dropped, and status 1.
        assertTrue(weigh(1, 6543));
        assertTrue(weigh(9, 6550));
        assertEquals("65.43 65.5", sim.events("didUpdateValueForCharacteristic_bcScale"));
        assertEquals("0 1", sim.events("didUpdateStatusForCharacteristic_bcScale"));
    }

    @Test
    public void unitWriteSwitchesToLbAndOnlyStates1And9GiveAStatus() {
        // Notify plus read still lets setNotifyForService switch notifications on.
        connectedScale(BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ);
        sim.call("BleScaleEvents", "setNotifyForService", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_READ, true, BleSim.CCC);
        // Each unit write changes how later readings are reported: the expected values pin 143.94
        // for 6543 after "lb", 220 for 10000 after "st" and 100 for 10000 after "kg".
        sim.call("BleScaleEvents", "write", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_WRITE, "lb");
        weigh(9, 6543);
        sim.call("BleScaleEvents", "write", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_WRITE, "st");
        weigh(2, 10000);
        sim.call("BleScaleEvents", "write", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_WRITE, "kg");
        weigh(1, 10000);
        assertEquals("143.94 220 100", sim.events("didUpdateValueForCharacteristic_bcScale"));
        // Status follows the state byte: 9 gave 1, 2 gave nothing and 1 gave 0.
        assertEquals("1 0", sim.events("didUpdateStatusForCharacteristic_bcScale"));
    }

    @Test
    public void setNotifyRefusesAReadWriteCharacteristic() {
        // Without the notify property the descriptor is never written, so its value stays null.
        connectedScale(BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE);
        sim.call("BleScaleEvents", "setNotifyForService", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_READ, true, BleSim.CCC);
        assertNull(weight.getDescriptor(UUID.fromString(BleSim.CCC)).getValue());
    }

    @Test
    public void setNotifyFalseTurnsNotificationsOff() {
        connectedScale(BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        sim.call("BleScaleEvents", "setNotifyForService", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_READ, true, BleSim.CCC);
        assertTrue(weigh(9, 6543));
        // Passing false turns notifications off, so the second weight is not delivered and only
        // 65.43 is reported.
        sim.call("BleScaleEvents", "setNotifyForService", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_READ, false, BleSim.CCC);
        assertFalse(weigh(9, 7000));
        assertEquals("65.43", sim.events("didUpdateValueForCharacteristic_bcScale"));
    }

    @Test
    public void anUnknownAddressServiceCharacteristicOrDescriptorIsIgnored() {
        sim = new BleSim(true);
        BluetoothDevice device = sim.advertise(ID, "Scale", -60, BlePeripheral.UUID_WEIGHT_SERVICE);
        weight = BleSim.serve(device, BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_READ, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        // The write characteristic has no configuration descriptor.
        weight.getService().addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BlePeripheral.UUID_WEIGHT_WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE));
        sim.call("BleScaleEvents", "checkState");
        sim.call("BleScaleEvents", "startScan");
        // No advertised device has this address, so connect emits no didConnect_bcScale event,
        // which the empty string shows.
        sim.call("BleScaleEvents", "connect", "AA:BB:CC:00:09");
        assertEquals("", sim.events("didConnect_bcScale"));
        sim.call("BleScaleEvents", "connect", ID);
        sim.call("BleScaleEvents", "discoverServicesDefault");

        // This scale does not serve the unit service, so the read, write and notify calls on it
        // are ignored.
        String unitService = BlePeripheral.UUID_UNIT_SERVICE;
        sim.call("BleScaleEvents", "read", unitService, BlePeripheral.UUID_UNIT_READ);
        sim.call("BleScaleEvents", "write", unitService, BlePeripheral.UUID_UNIT_WRITE, "kg");
        sim.call("BleScaleEvents", "setNotification", unitService, BlePeripheral.UUID_UNIT_READ);
        sim.call("BleScaleEvents", "setNotifyForService", unitService, BlePeripheral.UUID_UNIT_READ, true, BleSim.CCC);
        // Next come a characteristic missing from the weight service and the write characteristic
        // without a configuration descriptor; neither call turns notifications on.
        sim.call("BleScaleEvents", "setNotification", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_UNIT_READ);
        sim.call("BleScaleEvents", "setNotification", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_WRITE);
        sim.call("BleScaleEvents", "setNotifyForService", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_WRITE, true, BleSim.CCC);

        // The valid call still works after all the ignored ones, and exactly one weight is
        // reported.
        sim.call("BleScaleEvents", "setNotification", BlePeripheral.UUID_WEIGHT_SERVICE, BlePeripheral.UUID_WEIGHT_READ);
        assertTrue(weigh(9, 6543));
        assertEquals("65.43", sim.events("didUpdateValueForCharacteristic_bcScale"));
    }

    @Test
    public void checkStateSaysOffAndEnableBluetoothAnswersFromTheDialogResult() {
        sim = new BleSim(false);
        // With Bluetooth off, checkState answers its callback once with "off".
        assertEquals("[[[\"off\"]]]", sim.call("BleScaleEvents", "checkState").getCallbackInvocations().toString());
        // enableBluetooth opens the system enable dialog for result and does not answer until that
        // result arrives.
        NativeCall enable = sim.call("BleScaleEvents", "enableBluetooth");
        ShadowActivity.IntentForResult dialog = shadowOf(sim.activity).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, dialog.intent.getAction());

        shadowOf(sim.adapter).setEnabled(true);
        // The adapter is turned on before the OK result is delivered, and the callback then
        // answers true.
        shadowOf(sim.activity).receiveResult(dialog.intent, Activity.RESULT_OK, null);
        assertEquals("[[true]]", enable.getCallbackInvocations().toString());
        // This device advertises no service UUID, and the scan still reports it.
        sim.advertise(ID, "Scale", -60);
        sim.call("BleScaleEvents", "startScan");
        assertTrue(sim.events("didDiscoverPeripheral_bcScale").contains(ID));
    }

    @Test
    public void bluetoothTurnedOnInTheSystemSettingsAfterCheckStateScans() {
        sim = new BleSim(false);
        // Without "Bluetooth scanning" there is no LE scanner while Bluetooth is off.
        shadowOf(sim.adapter).setBleScanAlwaysAvailable(false);
        // checkState and stopScan run while Bluetooth is off and no LE scanner exists.
        sim.call("BleScaleEvents", "checkState");
        sim.call("BleScaleEvents", "stopScan");
        // Bluetooth comes on outside the module, without enableBluetooth, and the next startScan
        // still has to report the device.
        shadowOf(sim.adapter).setEnabled(true);
        sim.advertise(ID, "Scale", -60);
        sim.call("BleScaleEvents", "startScan");
        assertTrue(sim.events("didDiscoverPeripheral_bcScale").contains(ID));
    }

    @Test
    public void checkLocationAsksForTheLocationSettingsOnlyWithBothProvidersOff() {
        sim = new BleSim(true);
        LocationManager lm = (LocationManager) sim.activity.getSystemService(Context.LOCATION_SERVICE);
        for (String module : new String[] {"BleEvents", "BleScaleEvents", "BleFitrusScaleEvents"}) {
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
            // With both providers off, checkLocation opens the location source settings for result
            // with request code 540.
            sim.call(module, "checkLocation");
            ShadowActivity.IntentForResult settings = shadowOf(sim.activity).getNextStartedActivityForResult();
            assertEquals(module, Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
            assertEquals(540, settings.requestCode);

            // With only the network provider on and GPS still off, no settings screen is started.
            // getNextStartedActivityForResult consumes each start, so null means this call started
            // nothing.
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
            sim.call(module, "checkLocation");
            assertNull(module, shadowOf(sim.activity).getNextStartedActivityForResult());
        }
    }
}
