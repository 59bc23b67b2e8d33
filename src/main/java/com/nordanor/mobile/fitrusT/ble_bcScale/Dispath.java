/*
 * Values sent by name as payloads of dispatch_bcScale events.
 */
package com.nordanor.mobile.fitrusT.ble_bcScale;

enum Dispath {
  invalidUUID,
  noPeripheral
}
