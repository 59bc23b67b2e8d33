// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.model.datas;

import java.util.ArrayList;
import java.util.List;

public class OriginHalfHourData {
    private List<HalfHourBpData> halfHourBps = new ArrayList<>();
    private List<HalfHourRateData> halfHourRateDatas = new ArrayList<>();

    public OriginHalfHourData() {
    }

    public List<HalfHourBpData> getHalfHourBps() { return halfHourBps; }
    public void setHalfHourBps(List<HalfHourBpData> halfHourBps) { this.halfHourBps = halfHourBps; }
    public List<HalfHourRateData> getHalfHourRateDatas() { return halfHourRateDatas; }
    public void setHalfHourRateDatas(List<HalfHourRateData> halfHourRateDatas) { this.halfHourRateDatas = halfHourRateDatas; }
}
