// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.settings;

import com.veepoo.protocol.model.enums.EFunctionStatus;

/** Custom settings written by changeCustomSetting: 5 switches, then 11 statuses, in the order the project passes them. Slots the project gives a meaning to are named (tags 5, 9, 1000); settings() turns on tags 6 and 17 through settingSwitch, which writes slot 3 = true and slot 16 = SUPPORT_OPEN, hence autoBpDetect and ppg. Other slots are numbered. */
public class CustomSetting {
    private boolean option1;
    private boolean option2;
    private boolean autoBpDetect;
    private boolean autoHeartDetect;
    private boolean option5;
    private EFunctionStatus status6;
    private EFunctionStatus status7;
    private EFunctionStatus findPhoneUi;
    private EFunctionStatus status9;
    private EFunctionStatus lowSpo2hRemain;
    private EFunctionStatus status11;
    private EFunctionStatus status12;
    private EFunctionStatus status13;
    private EFunctionStatus status14;
    private EFunctionStatus status15;
    private EFunctionStatus ppg;
    private EFunctionStatus isOpenLongClickLockScreen;

    public CustomSetting() {
    }

    public CustomSetting(boolean option1, boolean option2, boolean autoBpDetect, boolean autoHeartDetect, boolean option5, EFunctionStatus status6, EFunctionStatus status7, EFunctionStatus findPhoneUi, EFunctionStatus status9, EFunctionStatus lowSpo2hRemain, EFunctionStatus status11, EFunctionStatus status12, EFunctionStatus status13, EFunctionStatus status14, EFunctionStatus status15, EFunctionStatus ppg) {
        this.option1 = option1;
        this.option2 = option2;
        this.autoBpDetect = autoBpDetect;
        this.autoHeartDetect = autoHeartDetect;
        this.option5 = option5;
        this.status6 = status6;
        this.status7 = status7;
        this.findPhoneUi = findPhoneUi;
        this.status9 = status9;
        this.lowSpo2hRemain = lowSpo2hRemain;
        this.status11 = status11;
        this.status12 = status12;
        this.status13 = status13;
        this.status14 = status14;
        this.status15 = status15;
        this.ppg = ppg;
    }

    public boolean isOption1() { return option1; }
    public boolean isOption2() { return option2; }
    public boolean isAutoBpDetect() { return autoBpDetect; }
    public boolean isAutoHeartDetect() { return autoHeartDetect; }
    public boolean isOption5() { return option5; }
    public EFunctionStatus getStatus6() { return status6; }
    public EFunctionStatus getStatus7() { return status7; }
    public EFunctionStatus getFindPhoneUi() { return findPhoneUi; }
    public EFunctionStatus getStatus9() { return status9; }
    public EFunctionStatus getLowSpo2hRemain() { return lowSpo2hRemain; }
    public EFunctionStatus getStatus11() { return status11; }
    public EFunctionStatus getStatus12() { return status12; }
    public EFunctionStatus getStatus13() { return status13; }
    public EFunctionStatus getStatus14() { return status14; }
    public EFunctionStatus getStatus15() { return status15; }
    public EFunctionStatus getPpg() { return ppg; }
    public EFunctionStatus getIsOpenLongClickLockScreen() { return isOpenLongClickLockScreen; }
    public void setIsOpenLongClickLockScreen(EFunctionStatus isOpenLongClickLockScreen) { this.isOpenLongClickLockScreen = isOpenLongClickLockScreen; }
}
