/*
 * Picks a random pair of adjacent verse list entries and joins them with Constants.lineDelimiter,
 * a shared static value.
 */
package com.dorneria.seeyonugeetamulu.util;

import com.dorneria.seeyonugeetamulu.setup.Constants;

import java.util.List;
import java.util.Random;

public class RadomizeListUtil {

    public static String pickWelcomeVerse(List<String> verses) {
        // The index is in 1..size-1. An even index i joins i and i+1, an odd one joins i-1 and i,
        // so indexes 2 and 3 both give entries 2 and 3.
        int randomListIndex = getRandomValue(1, verses.size());
        return (randomListIndex % 2 == 0) ? verses.get(randomListIndex) + Constants.lineDelimiter + verses.get(randomListIndex + 1) : verses.get(randomListIndex - 1) + Constants.lineDelimiter + verses.get(randomListIndex);
    }

    public static int getRandomValue(int startValue, int endValue) {
        Random rand = new Random();
        // nextInt gives 0..end-start-1, so the result is in start..end-1; an end not above start
        // throws IllegalArgumentException.
        return rand.nextInt(endValue - startValue) + startValue;
    }

    public static String getLineDelimiter() {
        return Constants.lineDelimiter;
    }

    public static void setLineDelimiter(String lineDelimiter) {
        Constants.lineDelimiter = lineDelimiter;
    }
}
