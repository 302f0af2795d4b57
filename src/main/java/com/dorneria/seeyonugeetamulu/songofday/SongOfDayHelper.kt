/*
 * Picks one song per calendar day and builds its numbered title and a verse text. The title and
 * verse lookups each fall back to fixed Telugu text when they come back blank.
 */
package com.dorneria.seeyonugeetamulu.songofday

import android.content.res.AssetManager

import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil
import com.dorneria.seeyonugeetamulu.util.SongReader

import org.apache.commons.lang3.StringUtils
import org.joda.time.LocalDate

class SongOfDayHelper {
    fun getSongOfDay(assets: AssetManager, date: LocalDate): SongOfDay {
        val dayOfYear = date.dayOfYear
        // Day of year starts at 1, so this passes a zero-based day.
        val songIndex = SongOfDayUtil().getSongOfDay(dayOfYear - 1)
        val songTitle = findSongTitle(assets, songIndex)
        var songVerse = findSongVerse(assets, songIndex)
        return SongOfDay(songIndex, songTitle, songVerse)
    }

    fun findSongVerse(assets: AssetManager, songNumber: Int): String {
        // The group index is passed one higher than getSongIndexOfIndex returns.
        val song = SongReader.getSong(assets, SongReader.getSongIndexOfIndex(songNumber) +1, songNumber)
        var songVerse = SongOfDayUtil().getSongVerse(song)
        if (StringUtils.isBlank(songVerse))
        {
            songVerse = "\"యెహోవా నా శైలము, నా కోట, నన్ను రక్షించువాడు. నా కేడెము, నా రక్షణ శృంగము, నా ఉన్నత దుర్గము, నా దేవుడు. నేను ఆశ్రయించియున్న నా దుర్గము.\" కీర్తన Psalm 18"
        }
        // Only a verse that starts with a quote is reflowed, and the fallback text qualifies.
        // Example: "A" B loses its first quote to become A" B, then splits into A and " B", giving
        // A and B on separate lines, each followed by a newline.
        if(StringUtils.isNotBlank(songVerse) && songVerse.contains("\"") && songVerse.indexOf("\"") == 0) {
            val verseAfterQuote = songVerse.substring(1)
            if(verseAfterQuote.contains("\"")) {
                val verseParts = verseAfterQuote.split("\"")
                if(verseParts.isNotEmpty() && verseParts.size > 1) {
                    songVerse = ""
                    for(verseLine in verseParts) {
                        songVerse += verseLine + "\n"
                    }
                }
            }
        }
        return songVerse
    }

    fun findSongTitle(assets: AssetManager, songNumber: Int): String {
        // The title's leading number is replaced by the mapped number. For example, "12 Title"
        // with a new index of 5 becomes "5 Title".
        val newNumber = BiDirectionalMapUtil().getNewIndex(songNumber)
        val songTitle = SongOfDayUtil().getSongTitle(assets, songNumber)
        return if(StringUtils.isNotBlank(songTitle)){
            newNumber.toString()+ songTitle.substring(songTitle.indexOf(" "))
        } else {
            "5 యెహోవా నా బలమా యధార్థమైనది నీ మార్గం"
        }
    }

    data class SongOfDay(val songIndex: Int, val songTitle: String, val songVerse: String)
}
