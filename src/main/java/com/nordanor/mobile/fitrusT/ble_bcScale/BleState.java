/*
 * Adapter states sent to JavaScript by constant name, e.g. "off".
 */
package com.nordanor.mobile.fitrusT.ble_bcScale;

enum BleState {
    on,
    unable,
    off,
    notFound,
}
