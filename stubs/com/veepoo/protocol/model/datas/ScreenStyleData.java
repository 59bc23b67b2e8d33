// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

public class ScreenStyleData {
    private int screenStyle;

    public ScreenStyleData() {
    }

    public int getscreenStyle() { return screenStyle; }
    public void setScreenStyle(int screenStyle) { this.screenStyle = screenStyle; }
}
