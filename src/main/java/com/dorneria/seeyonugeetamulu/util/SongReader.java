/*
 * Loads a song's lines from the app's assets, caching them in Store by song number, and maps a
 * song number to a range index. getSong returns the cached lines when Store holds a non-empty
 * list. Otherwise it reads a UTF-8 text file under song/, named from the folder and song numbers
 * via NumberUtil. It caches the result only when the read worked and gave lines.
 */
package com.dorneria.seeyonugeetamulu.util;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class SongReader {
    public static List<String> getSong(AssetManager assets,int folderNumber, int songNumber) {
        // The cache is keyed by song number alone, so folderNumber affects only the asset path
        // read on a miss.
        List<String> songFromMemory = Store.getSongFromMemory(songNumber);
        if (songFromMemory != null && songFromMemory.size() > 0) {
            return songFromMemory;
        }
        String song = "song/" + NumberUtil.getTwoDigitNumber(folderNumber)
                + "/" + NumberUtil.getThreeDigitNumber(songNumber) + ".txt";
        boolean readSucceeded = true;
        // On an IOException the method returns this initial value, which is null or an empty list
        // from Store, so callers must handle both. A successful read that gives no lines is
        // returned uncached.
        List<String> songLines = songFromMemory;
        try (InputStream songStream = assets.open(song)) {
            songLines = IOUtils.readLines(songStream, "UTF-8");
        } catch (IOException exception) {
            readSucceeded = false;
        }
        if(readSucceeded && songLines != null && songLines.size() > 0) {
            Store.storeSongIntoMemory(songNumber, songLines);
        }

        return songLines;
    }

    /**
     * Maps a song number to an index by fixed ascending ranges: 1 to 73 give 0, 74 to 170 give 1,
     * and so on up to 698 to 759, which give 23. Zero, negative numbers and anything above 759
     * fall through to 24.
     */
    public static int getSongIndexOfIndex(int songNumber) {
        if (songNumber > 0 && songNumber <= 73) {
            return 0;
        } else if (songNumber > 73 && songNumber <= 170) {
            return 1;
        } else if (songNumber > 170 && songNumber <= 193) {
            return 2;
        } else if (songNumber > 193 && songNumber <= 213) {
            return 3;
        } else if (songNumber > 213 && songNumber <= 221) {
            return 4;
        } else if (songNumber > 221 && songNumber <= 228) {
            return 5;
        } else if (songNumber > 228 && songNumber <= 246) {
            return 6;
        } else if (songNumber > 246 && songNumber <= 252) {
            return 7;
        } else if (songNumber > 252 && songNumber <= 279) {
            return 8;
        } else if (songNumber > 279 && songNumber <= 325) {
            return 9;
        } else if (songNumber > 325 && songNumber <= 356) {
            return 10;
        } else if (songNumber > 356 && songNumber <= 373) {
            return 11;
        } else if (songNumber > 373 && songNumber <= 397) {
            return 12;
        } else if (songNumber > 397 && songNumber <= 407) {
            return 13;
        } else if (songNumber > 407 && songNumber <= 456) {
            return 14;
        } else if (songNumber > 456 && songNumber <= 498) {
            return 15;
        } else if (songNumber > 498 && songNumber <= 514) {
            return 16;
        } else if (songNumber > 514 && songNumber <= 535) {
            return 17;
        } else if (songNumber > 535 && songNumber <= 552) {
            return 18;
        } else if (songNumber > 552 && songNumber <= 611) {
            return 19;
        } else if (songNumber > 611 && songNumber <= 634) {
            return 20;
        } else if (songNumber > 634 && songNumber <= 648) {
            return 21;
        } else if (songNumber > 648 && songNumber <= 697) {
            return 22;
        } else if (songNumber > 697 && songNumber <= 759) {
            return 23;
        }
        return 24;

    }
}
