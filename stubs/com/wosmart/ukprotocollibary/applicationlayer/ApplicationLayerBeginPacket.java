// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** Marks the start of a data sync. */
public class ApplicationLayerBeginPacket {
}
