/*
 * Adapter states sent to JavaScript as didUpdateState_bcScale payloads, by their constant names.
 */
package com.nordanor.mobile.fitrusT.ble_fitrusScale;

enum BleState { on, unable, off, notFound }
