// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.listener.data;

import java.util.List;
import com.veepoo.protocol.model.datas.HRVOriginData;
import com.veepoo.protocol.model.datas.OriginData3;
import com.veepoo.protocol.model.datas.OriginHalfHourData;
import com.veepoo.protocol.model.datas.Spo2hOriginData;

public interface IOriginData3Listener {
    void onOriginFiveMinuteListDataChange(List<OriginData3> originData);
    void onOriginHalfHourDataChange(OriginHalfHourData originHalfHourData);
    void onOriginSpo2OriginListDataChange(List<Spo2hOriginData> originSpo2s);
    void onOriginHRVOriginListDataChange(List<HRVOriginData> hrvOriginData);
    void onReadOriginComplete();
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
    void onReadOriginProgress(float progress);
}
