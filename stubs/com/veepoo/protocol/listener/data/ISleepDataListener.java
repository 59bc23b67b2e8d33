// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.SleepData;

public interface ISleepDataListener {
    void onSleepDataChange(SleepData sleepData);
    void onReadSleepComplete();
    void onSleepProgress(float progress);
    void onSleepProgressDetail(String day, int packageNumber);
}
