// Stand-in for the VP band SDK (not served here; a device SDK).
package com.veepoo.protocol.listener.data;

import com.veepoo.protocol.model.datas.LongSeatData;

public interface ILongSeatDataListener {
    void onLongSeatDataChange(LongSeatData longSeatData);
}
