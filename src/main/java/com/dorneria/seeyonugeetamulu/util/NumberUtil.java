package com.dorneria.seeyonugeetamulu.util;

/**
 * Zero-padded numbers for the asset and audio file names: 1 gives "01" or "001".
 */
public class NumberUtil {

    public static String getTwoDigitNumber(int number) {
        return String.format("%02d", number);
    }

    public static String getThreeDigitNumber(int number) {
        return String.format("%03d", number);
    }
}
