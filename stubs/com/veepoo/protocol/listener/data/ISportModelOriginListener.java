// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.listener.data;

import java.util.List;
import com.veepoo.protocol.model.datas.SportModelOriginHeadData;
import com.veepoo.protocol.model.datas.SportModelOriginItemData;

public interface ISportModelOriginListener {
    void onHeadChangeListListener(SportModelOriginHeadData head);
    void onItemChangeListListener(List<SportModelOriginItemData> data);
    void onReadOriginComplete();
    void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage);
    void onReadOriginProgress(float progress);
}
