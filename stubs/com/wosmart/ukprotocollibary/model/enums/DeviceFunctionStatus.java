// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.model.enums;

/** State of one switchable band function. */
public enum DeviceFunctionStatus {
    SUPPORT_OPEN, SUPPORT_CLOSE
}
