// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.enums;

public enum EAllSetType {
    SPO2H_NIGHT_AUTO_DETECT
}
