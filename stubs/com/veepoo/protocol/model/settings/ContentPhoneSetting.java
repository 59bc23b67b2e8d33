// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.settings;

import com.veepoo.protocol.model.enums.ESocailMsg;

public class ContentPhoneSetting extends ContentSetting {
    private final String contactName;
    private final String phoneNumber;

    public ContentPhoneSetting(ESocailMsg msgType, String contactName, String phoneNumber) {
        super(msgType);
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
    }

    public String getContactName() { return contactName; }
    public String getPhoneNumber() { return phoneNumber; }
}
