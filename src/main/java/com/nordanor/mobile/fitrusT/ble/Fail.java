/*
 * Failure kinds: a general one plus read, write, notification-setup and descriptor-write failures.
 */
package com.nordanor.mobile.fitrusT.ble;

enum Fail {
    fail,
    readFail,
    writeFail,
    setNotifyFail,
    writeDescriptorFail
}
