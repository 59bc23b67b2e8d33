// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

import com.wosmart.ukprotocollibary.model.enums.DeviceFunctionStatus;

/** Per-app notification switches of the band. */
public class ApplicationLayerNotifyPacket {
    public DeviceFunctionStatus call = DeviceFunctionStatus.SUPPORT_CLOSE;
    public DeviceFunctionStatus sms = DeviceFunctionStatus.SUPPORT_CLOSE;
    public DeviceFunctionStatus facebook = DeviceFunctionStatus.SUPPORT_CLOSE;
    public DeviceFunctionStatus whatsApp = DeviceFunctionStatus.SUPPORT_CLOSE;
    public DeviceFunctionStatus instagram = DeviceFunctionStatus.SUPPORT_CLOSE;
    public DeviceFunctionStatus gmail = DeviceFunctionStatus.SUPPORT_CLOSE;
    public DeviceFunctionStatus messenger = DeviceFunctionStatus.SUPPORT_CLOSE;
    public DeviceFunctionStatus line = DeviceFunctionStatus.SUPPORT_CLOSE;
    public DeviceFunctionStatus kakaoTalk = DeviceFunctionStatus.SUPPORT_CLOSE;
    public DeviceFunctionStatus other = DeviceFunctionStatus.SUPPORT_CLOSE;

    public DeviceFunctionStatus getCall() {
        return call;
    }

    public DeviceFunctionStatus getSms() {
        return sms;
    }

    public DeviceFunctionStatus getFacebook() {
        return facebook;
    }

    public DeviceFunctionStatus getWhatsApp() {
        return whatsApp;
    }

    public DeviceFunctionStatus getInstagram() {
        return instagram;
    }

    public DeviceFunctionStatus getGmail() {
        return gmail;
    }

    public DeviceFunctionStatus getMessenger() {
        return messenger;
    }

    public DeviceFunctionStatus getLine() {
        return line;
    }

    public DeviceFunctionStatus getKakaoTalk() {
        return kakaoTalk;
    }

    public DeviceFunctionStatus getOther() {
        return other;
    }
}
