// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** Health read-out reported by the band; the project only logs it. */
public class ApplicationLayerReadHealthPacket {
}
