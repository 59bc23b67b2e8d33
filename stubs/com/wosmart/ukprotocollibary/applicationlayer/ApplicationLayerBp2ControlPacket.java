// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** Switch for automatic blood-pressure measuring. */
public class ApplicationLayerBp2ControlPacket {
    private boolean open;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
