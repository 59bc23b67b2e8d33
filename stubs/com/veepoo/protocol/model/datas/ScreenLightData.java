// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

import com.veepoo.protocol.model.settings.ScreenSetting;

public class ScreenLightData {
    private ScreenSetting screenSetting;

    public ScreenLightData() {
    }

    public ScreenSetting getScreenSetting() { return screenSetting; }
    public void setScreenSetting(ScreenSetting screenSetting) { this.screenSetting = screenSetting; }
}
