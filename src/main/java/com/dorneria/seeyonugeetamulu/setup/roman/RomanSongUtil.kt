/*
 * Decides which songs have Roman lyrics and formats song titles for the selected display language,
 * reading titles that the index loaders placed in ReorderConfig.
 */
package com.dorneria.seeyonugeetamulu.setup.roman

import com.dorneria.seeyonugeetamulu.domain.Song
import com.dorneria.seeyonugeetamulu.setup.reorder.IndexLoader
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig

class RomanSongUtil {

    private val lastRomanSong = 10

    // You can add new update roman lyrics only to the below list.
    private val romanSongList = mutableListOf(73, 74, 170, 171, 193, 194, 213, 214, 221, 222, 228, 280, 325, 326, 356,
            357, 373, 374, 397, 398, 407, 408, 456, 457, 498, 499, 514, 515, 535, 536, 552, 553, 611, 612, 634, 635,
            648, 649, 697, 698, 759, 760, 816, 817, 818)
    /**
     * Adds 229 to 279 on first use, and the contains check keeps later calls from adding
     * duplicates.
     */
    private fun getRomanSongsList(): MutableList<Int> {

        for (i in 229..279) {
            if (!romanSongList.contains(i)) {
                romanSongList.add(i)
            }
        }

        return romanSongList
    }

    fun isRomanLyricsAvailable(songIndex: Int) : Boolean {
        var result = false

        // Any index up to 10 counts, including zero and negatives. For example, 250 and 280 are
        // found in the list, while 281 is not.
        if (songIndex <= lastRomanSong) {
            result = true
        } else if (getRomanSongsList().contains(songIndex)) {
            result = true
        }
        return result
    }

    fun getSongTitle(song: Song, language: String?): String {
        return when {
            language.equals("Roman_Telugu", true) -> {
                // Indexed by song.ID - 1 in load order. The substring keeps the leading space, so
                // "5 Title" gives " Title", and a title with no space throws.
                val titleRoman = ReorderConfig.songIndexTitlesRoman[song.ID - 1]
                val i = titleRoman.indexOf(" ")
                titleRoman.substring(i)
            }
            language.equals("Telugu_And_Roman_Telugu", true) -> song.title
            else -> song.title
        }
    }

    fun getDisplayString(songNumber: Int,  language: String?): String {
        // Matching here is exact and case-sensitive, unlike the other methods. A Roman title that
        // was not loaded appears as "null", and a null or unknown language gives an empty string.
        return when(language) {
            "Telugu" -> songNumber.toString() + " " + IndexLoader().getSongTitle(songNumber)
            "Roman_Telugu" -> songNumber.toString() + " " + IndexLoaderRoman().getSongTitleRoman(songNumber)
            "Telugu_And_Roman_Telugu" -> ((songNumber.toString()) + " " + IndexLoader().getSongTitle(songNumber)) + "\n" + (songNumber.toString() + " " + IndexLoaderRoman().getSongTitleRoman(songNumber))
            else -> ""
        }
    }

    fun isTeluguOrTeluguAndRoman(language: String?): Boolean {
        return language.equals("Telugu", true) || language.equals("Telugu_And_Roman_Telugu", true)
    }
}
