/*
 * Event names sent to JavaScript through BleScaleEvents.send; each constant's name is the emitted
 * event string, such as "didConnect_bcScale".
 */
package com.nordanor.mobile.fitrusT.ble_bcScale;

enum Events {
  scanning_bcScale,
  didBattery_bcScale,
  didBlueCare_bcScale,
  didDiscoverPeripheral_bcScale,
  didDiscoverServices_bcScale,
  didDiscoverCharacteristics_bcScale,
  didUpdateValueForCharacteristic_bcScale,
  didUpdateStatusForCharacteristic_bcScale,
  didConnect_bcScale,
  didDisconnect_bcScale,
  didFail_bcScale,
  didMeasure_bcScale,
  didUpdateState_bcScale,
  didWrite_bcScale,
  dispatch_bcScale,
}
