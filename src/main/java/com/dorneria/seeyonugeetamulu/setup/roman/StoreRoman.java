/*
 * In-memory cache of song lines keyed by song index, kept in a static map for the life of the
 * process.
 */
package com.dorneria.seeyonugeetamulu.setup.roman;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreRoman {
    private static Map<Integer, List<String>> songRomanMap = new HashMap<>();
    public static List<String> getSongFromMemory(Integer songIndex) {
        List<String> romanSong = songRomanMap.get(songIndex);
        // A missing or empty entry yields a new empty list, so callers never receive null.
        if (romanSong == null || romanSong.size() <= 0) {
            romanSong = new ArrayList<>();
        }
        return romanSong;
    }
    public static void storeSongIntoMemory(Integer songIndex, List<String> song) {
        // Null or empty lists are ignored, so an existing entry for that index is left unchanged.
        if (song != null && song.size() != 0) {
            songRomanMap.put(songIndex, song);
        }
    }
}
