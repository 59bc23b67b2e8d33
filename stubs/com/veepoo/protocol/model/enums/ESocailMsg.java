// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.enums;

public enum ESocailMsg {
    PHONE, SMS, FACEBOOK, TWITTER, INSTAGRAM, SKYPE, SNAPCHAT, LINE, GMAIL, OTHER
}
