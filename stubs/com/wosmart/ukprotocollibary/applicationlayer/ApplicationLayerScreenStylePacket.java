// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** The selected home screen style. */
public class ApplicationLayerScreenStylePacket {
    public int curIndex;

    public int getCurIndex() {
        return curIndex;
    }
}
