/*
 * Package-private enum with two constants, usable only within this package.
 */
package com.nordanor.mobile.fitrusT.ble;

enum Dispath {
    invalidUUID,
    noPeripheral,
}
