/*
 * Two constants whose toString returns their names, invalidUUID and noPeripheral.
 */
package com.nordanor.mobile.fitrusT.ble_fitrusScale;

enum Dispath {invalidUUID, noPeripheral}
