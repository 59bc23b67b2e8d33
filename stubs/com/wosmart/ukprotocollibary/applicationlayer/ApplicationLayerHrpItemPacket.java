// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** One live heart-rate / temperature sample; the project only logs it. */
public class ApplicationLayerHrpItemPacket {
    public float temperature;
    public float tempOriginValue;
    public boolean wearStatus;
    public boolean adjustStatus;
    public boolean animationStatus;

    public float getTemperature() {
        return temperature;
    }

    public float getTempOriginValue() {
        return tempOriginValue;
    }

    public boolean isWearStatus() {
        return wearStatus;
    }

    public boolean isAdjustStatus() {
        return adjustStatus;
    }

    public boolean isAnimationStatus() {
        return animationStatus;
    }
}
