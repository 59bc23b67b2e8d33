// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.settings;

import com.veepoo.protocol.model.enums.EFunctionStatus;

public class CustomSettingData {
    private EFunctionStatus autoHeartDetect;
    private EFunctionStatus autoBpDetect;
    private EFunctionStatus findPhoneUi;
    private EFunctionStatus ppg;
    private EFunctionStatus longClickLockScreen;
    private EFunctionStatus lowSpo2hRemain;

    public CustomSettingData() {
    }

    public EFunctionStatus getAutoHeartDetect() { return autoHeartDetect; }
    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) { this.autoHeartDetect = autoHeartDetect; }
    public EFunctionStatus getAutoBpDetect() { return autoBpDetect; }
    public void setAutoBpDetect(EFunctionStatus autoBpDetect) { this.autoBpDetect = autoBpDetect; }
    public EFunctionStatus getFindPhoneUi() { return findPhoneUi; }
    public void setFindPhoneUi(EFunctionStatus findPhoneUi) { this.findPhoneUi = findPhoneUi; }
    public EFunctionStatus getPpg() { return ppg; }
    public void setPpg(EFunctionStatus ppg) { this.ppg = ppg; }
    public EFunctionStatus getLongClickLockScreen() { return longClickLockScreen; }
    public void setLongClickLockScreen(EFunctionStatus longClickLockScreen) { this.longClickLockScreen = longClickLockScreen; }
    public EFunctionStatus getLowSpo2hRemain() { return lowSpo2hRemain; }
    public void setLowSpo2hRemain(EFunctionStatus lowSpo2hRemain) { this.lowSpo2hRemain = lowSpo2hRemain; }
}
