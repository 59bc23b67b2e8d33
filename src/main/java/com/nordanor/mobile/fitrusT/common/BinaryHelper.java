/*
 * Converts between unsigned byte values, ints and lowercase hex strings.
 */
package com.nordanor.mobile.fitrusT.common;

public class BinaryHelper {
    public static int b2int(byte first, byte second) {
        // Combines two bytes big-endian, with first as the high byte. For example, 0x01 and 0xF4
        // give 256 + 244 = 500.
        return (b1int(first) << 8) | b1int(second);
    }
    public static String intToHex(int mInt) { return String.format("%02x", mInt); }
    public static int hexToInt(String mHex) { return Integer.parseInt(mHex, 16); }

    public static int b1int(byte b) {
        return b & 0xff;
    }
}
