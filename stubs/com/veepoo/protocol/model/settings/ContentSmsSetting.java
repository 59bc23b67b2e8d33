// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.settings;

import com.veepoo.protocol.model.enums.ESocailMsg;

public class ContentSmsSetting extends ContentSetting {
    private final String contactName;
    private final String phoneNumber;
    private final String content;

    public ContentSmsSetting(ESocailMsg msgType, String contactName, String phoneNumber, String content) {
        super(msgType);
        this.contactName = contactName;
        this.phoneNumber = phoneNumber;
        this.content = content;
    }

    public String getContactName() { return contactName; }
    public String getPhoneNumber() { return phoneNumber; }
    public String getContent() { return content; }
}
