// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

/** The band's alarm list. getAlarms() returns the live, modifiable list. */
public class ApplicationLayerAlarmsPacket {
    private final List<ApplicationLayerAlarmPacket> alarms = new ArrayList<>();

    public void add(ApplicationLayerAlarmPacket alarm) {
        alarms.add(alarm);
    }

    public int size() {
        return alarms.size();
    }

    public List<ApplicationLayerAlarmPacket> getAlarms() {
        return alarms;
    }
}
