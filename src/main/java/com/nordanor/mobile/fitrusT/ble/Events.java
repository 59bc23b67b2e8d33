/*
 * Event names sent through the event sender; the scanner emits scanning and didDiscoverPeripheral.
 */
package com.nordanor.mobile.fitrusT.ble;

/**
 * 이벤트를 정의 한다.
 */
enum Events {
    scanning,
    didDiscoverPeripheral,
    didDiscoverServices,
    didDiscoverCharacteristics,
    didUpdateValueForCharacteristic,
    didConnect,
    didDisconnect,
    didFail,
    didUpdateState,
    didWrite
}
