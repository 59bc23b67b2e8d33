// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.settings;

import com.veepoo.protocol.model.enums.ESocailMsg;

/** Common base of the message contents pushed to the band by sendSocialMsgContent. */
public abstract class ContentSetting {
    private final ESocailMsg msgType;

    protected ContentSetting(ESocailMsg msgType) {
        this.msgType = msgType;
    }

    public ESocailMsg getMsgType() { return msgType; }
}
