// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.LowPowerData;

public interface ILowPowerListener {
    void onLowpowerDataDataChange(LowPowerData lowPowerData);
}
