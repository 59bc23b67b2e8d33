// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.AlarmData2;

public interface IAlarm2DataListListener {
    void onAlarmDataChangeListListener(AlarmData2 alarmData2);
}
