/*
 * Caches song lyrics by song number in two maps held in the companion object, so every
 * LyricsLoader instance shares them. Both maps start empty and stay empty until the matching load
 * method has run once. That is why callers can create a fresh instance and still read data loaded
 * earlier.
 */
package com.dorneria.seeyonugeetamulu.search

import android.content.res.AssetManager
import com.dorneria.seeyonugeetamulu.setup.Config
import com.dorneria.seeyonugeetamulu.setup.roman.RomanSongUtil
import com.dorneria.seeyonugeetamulu.setup.roman.SongReaderRoman
import com.dorneria.seeyonugeetamulu.util.SongReader

class LyricsLoader {

    companion object {
        private var lyricsData: MutableMap<Int, MutableList<String>> = LinkedHashMap()
        private var romanLyricsData: MutableMap<Int, MutableList<String>> = LinkedHashMap()
    }

    fun loadLyrics(assetManager: AssetManager) {
        for (index in 1 .. Config.totalSongCount) {
            val songIndex = SongReader.getSongIndexOfIndex(index)
            // Song numbers run from 1 to Config.totalSongCount and key the map, while the reader
            // is given the looked-up index plus one.
            val songLyrics = SongReader.getSong(assetManager, songIndex + 1, index)
            lyricsData[index] = songLyrics
        }
    }

    fun getLyricsData(): MutableMap<Int, MutableList<String>> {
        return lyricsData
    }

    fun setLyricsData(map: MutableMap<Int, MutableList<String>>) {
        // This swaps the shared map for all instances, not only for this one.
        lyricsData = map
    }

    fun loadRomanLyrics(assetManager: AssetManager) {
        for (index in 1 .. Config.totalSongCount) {
            // Songs without Roman lyrics get no entry, so this map may hold fewer keys than
            // lyricsData.
            if (RomanSongUtil().isRomanLyricsAvailable(index)) {
                val songIndex = SongReader.getSongIndexOfIndex(index)
                val songLyrics = SongReaderRoman().getSong(assetManager, songIndex + 1, index)
                romanLyricsData[index] = songLyrics.toMutableList()
            }
        }
    }

    fun getRomanLyricsData(): MutableMap<Int, MutableList<String>> {
        return romanLyricsData
    }


}
