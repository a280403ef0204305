/*
 * Computes a file's CRC-64 by streaming it in 8 KB blocks through a 256-entry lookup table. The
 * table is built once in the static initialiser, so every call shares it.
 */
package com.brivania.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * CRC-64 of a file, the ECMA-182 polynomial in reflected form with all bits set at start and end
 * (the check value of "123456789" is 0x995DC9BBDF1939FA), as an unsigned decimal string.
 */
public class FYDigestUtils {
    private static final long POLY = 0xC96C5795D7870F42L;
    private static final long[] TABLE = new long[256];

    static {
        // Each entry is the CRC of one byte value after eight shift-and-xor rounds, which lets the
        // main loop handle a whole byte with one lookup.
        for (int i = 0; i < 256; i++) {
            long crc = i;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ POLY : crc >>> 1;
            }
            TABLE[i] = crc;
        }
    }

    /** "" when the file is missing or cannot be read. */
    public static String getCRC64String(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        long crc = ~0L;
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                for (int i = 0; i < len; i++) {
                    // The low byte of crc xor the input byte picks the entry. The 0xff mask also
                    // discards the sign extension that a negative byte gets when it is widened to
                    // long.
                    crc = TABLE[(int) ((crc ^ buffer[i]) & 0xff)] ^ (crc >>> 8);
                }
            }
        } catch (Exception e) {
            FYLog.d(e.toString());
            return "";
        }
        // Inverting undoes the all-ones start, and toUnsignedString keeps values with the top bit
        // set from printing as negative. An empty file never enters the loop, so it gives "0".
        return Long.toUnsignedString(~crc);
    }
}
