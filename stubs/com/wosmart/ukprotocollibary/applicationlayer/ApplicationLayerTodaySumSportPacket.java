// Stand-in for the wristband SDK (not served here; a device SDK).
package com.wosmart.ukprotocollibary.applicationlayer;

/** Marks the end of a data sync (with the day's totals, unread by the project). */
public class ApplicationLayerTodaySumSportPacket {
}
