// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** Device information reported by the band; the project only logs it. */
public class ApplicationLayerDeviceInfoPacket {
}
