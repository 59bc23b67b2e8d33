// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class LowPowerData {
    private int openState;

    public LowPowerData() {
    }

    public int getOpenState() { return openState; }
    public void setOpenState(int openState) { this.openState = openState; }
}
