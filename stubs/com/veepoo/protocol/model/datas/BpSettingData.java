// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.enums.EBPDetectModel;

public class BpSettingData {
    private int highPressure;
    private int lowPressure;
    private EBPDetectModel model;

    public BpSettingData() {
    }

    public int getHighPressure() { return highPressure; }
    public void setHighPressure(int highPressure) { this.highPressure = highPressure; }
    public int getLowPressure() { return lowPressure; }
    public void setLowPressure(int lowPressure) { this.lowPressure = lowPressure; }
    public EBPDetectModel getModel() { return model; }
    public void setModel(EBPDetectModel model) { this.model = model; }
}
