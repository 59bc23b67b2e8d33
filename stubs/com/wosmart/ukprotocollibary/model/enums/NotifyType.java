// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.model.enums;

/** Kinds of phone notification the band can show (enums are Serializable, so they travel in Intent extras). */
public enum NotifyType {
    CALL, SMS, FACEBOOK, WHATSAPP, INSTAGRAM, GMAIL, MESSENGER, LINE, KAKAOTALK, OTHER
}
