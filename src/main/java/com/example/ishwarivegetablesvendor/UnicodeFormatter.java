package com.example.ishwarivegetablesvendor;

public class UnicodeFormatter {

    // 0x1D gives "1d", (byte) 0xA2 gives "a2".
    public static String byteToHex(byte b) {
        return String.format("%02x", b & 0xff);
    }
}
