// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.settings;

import com.veepoo.protocol.model.enums.ESocailMsg;

public class ContentSocailSetting extends ContentSetting {
    private final String title;
    private final String content;

    public ContentSocailSetting(ESocailMsg msgType, String title, String content) {
        super(msgType);
        this.title = title;
        this.content = content;
    }

    public String getTitle() { return title; }
    public String getContent() { return content; }
}
