// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.EFunctionStatus;

public class FunctionSocailMsgData {
    private EFunctionStatus phone;
    private EFunctionStatus msg;
    private EFunctionStatus facebook;
    private EFunctionStatus twitter;
    private EFunctionStatus instagram;
    private EFunctionStatus skype;
    private EFunctionStatus snapchat;
    private EFunctionStatus line;
    private EFunctionStatus gmail;
    private EFunctionStatus other;

    public FunctionSocailMsgData() {
    }

    public EFunctionStatus getPhone() { return phone; }
    public void setPhone(EFunctionStatus phone) { this.phone = phone; }
    public EFunctionStatus getMsg() { return msg; }
    public void setMsg(EFunctionStatus msg) { this.msg = msg; }
    public EFunctionStatus getFacebook() { return facebook; }
    public void setFacebook(EFunctionStatus facebook) { this.facebook = facebook; }
    public EFunctionStatus getTwitter() { return twitter; }
    public void setTwitter(EFunctionStatus twitter) { this.twitter = twitter; }
    public EFunctionStatus getInstagram() { return instagram; }
    public void setInstagram(EFunctionStatus instagram) { this.instagram = instagram; }
    public EFunctionStatus getSkype() { return skype; }
    public void setSkype(EFunctionStatus skype) { this.skype = skype; }
    public EFunctionStatus getSnapchat() { return snapchat; }
    public void setSnapchat(EFunctionStatus snapchat) { this.snapchat = snapchat; }
    public EFunctionStatus getLine() { return line; }
    public void setLine(EFunctionStatus line) { this.line = line; }
    public EFunctionStatus getGmail() { return gmail; }
    public void setGmail(EFunctionStatus gmail) { this.gmail = gmail; }
    public EFunctionStatus getOther() { return other; }
    public void setOther(EFunctionStatus other) { this.other = other; }
}
