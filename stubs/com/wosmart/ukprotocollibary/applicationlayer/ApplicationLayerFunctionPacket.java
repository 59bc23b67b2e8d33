// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

import com.wosmart.ukprotocollibary.model.enums.DeviceFunctionStatus;

/** Switchable band functions; the project reads and writes the auto-lock switch only. */
public class ApplicationLayerFunctionPacket {
    private DeviceFunctionStatus autoLock = DeviceFunctionStatus.SUPPORT_CLOSE;

    public DeviceFunctionStatus getAutoLock() {
        return autoLock;
    }

    public void setAutoLock(DeviceFunctionStatus autoLock) {
        this.autoLock = autoLock;
    }
}
