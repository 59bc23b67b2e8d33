// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

/** A list of heart-rate or temperature measurements. */
public class ApplicationLayerRateListPacket {
    public final List<ApplicationLayerRateItemPacket> rateList = new ArrayList<>();

    public List<ApplicationLayerRateItemPacket> getRateList() {
        return rateList;
    }
}
