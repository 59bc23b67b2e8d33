// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.enums;

public enum EFunctionStatus {
    UNSUPPORT, SUPPORT, SUPPORT_OPEN, SUPPORT_CLOSE
}
