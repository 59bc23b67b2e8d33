// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** Steps counted in one 15-minute slot (offset = slot index from midnight). */
public class ApplicationLayerStepItemPacket {
    public int offset;
    public int stepCount;

    public int getOffset() {
        return offset;
    }

    public int getStepCount() {
        return stepCount;
    }
}
