// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.ScreenLightTimeData;

public interface IScreenLightTimeListener {
    void onScreenLightTimeDataChange(ScreenLightTimeData screenLightTimeData);
}
