/*
 * Lists the songs of the day for today and each of the 90 days before it, newest first. Each entry
 * pairs the date string with its song, and every day rebuilds the song from assets.
 */
package com.dorneria.seeyonugeetamulu.songofday

import android.content.res.AssetManager

import org.joda.time.LocalDate

class SongOfDayHistoryUtil {
    private val pastSongsOfDayCount = 90

    fun getPastSongsOfDay(assets: AssetManager?, today: LocalDate?): List<SongOfHistory> {
        val songOfDayList = ArrayList<SongOfHistory>()
        // The range 0..90 is inclusive, so the list holds 91 entries.
        for (i in 0..pastSongsOfDayCount) {
            val date = today!!.minusDays(i)
            val songOfDay = SongOfDayHelper().getSongOfDay(assets!!, date!!)
            songOfDayList.add(SongOfHistory(date.toString(), songOfDay))
        }
        return songOfDayList
    }

    data class SongOfHistory(val date: String, val songOfDay: SongOfDayHelper.SongOfDay)
}
