/*
 * Converts a comma-separated list of hex values, each with or without a 0x prefix, into a byte
 * array with one entry per part.
 */
package com.android.lesdo.live.zego.util;

/**
 * Turns the sign key text the server sends ("0x01,0x02,...") into bytes.
 */
public class ZegoAppHelper {

    public static byte[] parseSignKeyFromString(String signKey) {
        String[] parts = signKey.split(",");
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.startsWith("0x") || part.startsWith("0X")) {
                part = part.substring(2);
            }
            // Values above 0x7F wrap to negative bytes: "0xA0" parses to 160 and casts to -96. An
            // empty part throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(part, 16);
        }
        return bytes;
    }
}
