package com.jy.patient.bluetooth.consumption;

/**
 * Hex and byte helpers for the device frames.
 */
public class HexUtil {

    private static final char[] DIGITS_UPPER = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'};

    /**
     * Each byte as two upper-case hex digits, e.g. "4A 4D 53 7A" with addSpace.
     */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null || data.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (addSpace && i > 0) {
                sb.append(' ');
            }
            sb.append(DIGITS_UPPER[(data[i] & 0xF0) >>> 4]);
            sb.append(DIGITS_UPPER[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * The ASCII text in hex without spaces: "JMS" gives "4A4D53".
     */
    public static String str2HexStr(String str) {
        return formatHexString(str.getBytes(), false);
    }

    /**
     * A hex number as a decimal string: "012C" gives "300".
     */
    public static String hexToTen(String hex) {
        return String.valueOf(Long.parseLong(hex, 16));
    }

    /**
     * The lowest bitNum bits of value as binary digits, most significant first, padded with zeros:
     * (22, 6) gives "010110".
     */
    public static String intToBinary32(int value, int bitNum) {
        StringBuilder sb = new StringBuilder();
        for (int i = bitNum - 1; i >= 0; i--) {
            sb.append((value >>> i) & 1);
        }
        return sb.toString();
    }

    /**
     * a followed by b.
     */
    public static byte[] byteMerger(byte[] a, byte[] b) {
        byte[] merged = new byte[a.length + b.length];
        System.arraycopy(a, 0, merged, 0, a.length);
        System.arraycopy(b, 0, merged, a.length, b.length);
        return merged;
    }
}
