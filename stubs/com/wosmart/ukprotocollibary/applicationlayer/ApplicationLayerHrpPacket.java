// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

/** Live heart-rate / temperature samples. */
public class ApplicationLayerHrpPacket {
    public final List<ApplicationLayerHrpItemPacket> hrpItems = new ArrayList<>();

    public List<ApplicationLayerHrpItemPacket> getHrpItems() {
        return hrpItems;
    }
}
