// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.EFunctionStatus;

public class FunctionDeviceSupportData {
    private EFunctionStatus newCalcSport;
    private EFunctionStatus precisionSleep;
    private int wathcDay;
    private int contactMsgLength;
    private int allMsgLength;

    public FunctionDeviceSupportData() {
    }

    public EFunctionStatus getNewCalcSport() { return newCalcSport; }
    public void setNewCalcSport(EFunctionStatus newCalcSport) { this.newCalcSport = newCalcSport; }
    public EFunctionStatus getPrecisionSleep() { return precisionSleep; }
    public void setPrecisionSleep(EFunctionStatus precisionSleep) { this.precisionSleep = precisionSleep; }
    public int getWathcDay() { return wathcDay; }
    public void setWathcDay(int wathcDay) { this.wathcDay = wathcDay; }
    public int getContactMsgLength() { return contactMsgLength; }
    public void setContactMsgLength(int contactMsgLength) { this.contactMsgLength = contactMsgLength; }
    public int getAllMsgLength() { return allMsgLength; }
    public void setAllMsgLength(int allMsgLength) { this.allMsgLength = allMsgLength; }
}
