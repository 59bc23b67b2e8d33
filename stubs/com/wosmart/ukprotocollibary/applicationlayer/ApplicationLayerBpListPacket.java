// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

import java.util.ArrayList;
import java.util.List;

/** A list of blood-pressure measurements. */
public class ApplicationLayerBpListPacket {
    public final List<ApplicationLayerBpListItemPacket> bpListItemPackets = new ArrayList<>();

    public List<ApplicationLayerBpListItemPacket> getBpListItemPackets() {
        return bpListItemPackets;
    }
}
