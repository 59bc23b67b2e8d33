// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.enums;

public enum EBPDetectModel {
    DETECT_MODEL_PUBLIC, DETECT_MODEL_PRIVATE
}
