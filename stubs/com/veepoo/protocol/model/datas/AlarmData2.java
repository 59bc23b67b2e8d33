// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

import java.util.ArrayList;
import java.util.List;
import com.veepoo.protocol.model.settings.Alarm2Setting;

public class AlarmData2 {
    private List<Alarm2Setting> alarm2SettingList = new ArrayList<>();

    public AlarmData2() {
    }

    public List<Alarm2Setting> getAlarm2SettingList() { return alarm2SettingList; }
    public void setAlarm2SettingList(List<Alarm2Setting> alarm2SettingList) { this.alarm2SettingList = alarm2SettingList; }
}
