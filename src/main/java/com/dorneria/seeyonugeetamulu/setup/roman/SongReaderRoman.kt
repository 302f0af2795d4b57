/*
 * Returns a Roman-script song's lines, serving them from the in-memory store when present.
 * Otherwise it reads an asset file whose path is built from the index group and the song number.
 * Only a successful, non-empty read is cached, and an unreadable file yields an empty list.
 */
package com.dorneria.seeyonugeetamulu.setup.roman

import android.content.res.AssetManager

import com.dorneria.seeyonugeetamulu.util.NumberUtil

import java.io.IOException

import org.apache.commons.io.IOUtils

class SongReaderRoman {
    fun getSong(assetManager: AssetManager, indexOfIndex: Int, songIndex: Int): List<String> {
        val songLines = StoreRoman.getSongFromMemory(songIndex)
        if (songLines.isNotEmpty())
            return songLines

        val fileName = "songRoman/"+NumberUtil.getTwoDigitNumber(indexOfIndex)+"/"+NumberUtil.getThreeDigitNumber(songIndex) + ".txt"
        var isFound = true
        // Starts as the empty list from the store, so a failed open returns empty.
        var songFileLines: List<String> = songLines
        try {
            val inputStream = assetManager.open(fileName)
            songFileLines = inputStream.use { IOUtils.readLines(it, "UTF-8") }
        } catch (e: IOException) {
            isFound = false
        }
        if (isFound && songFileLines.isNotEmpty()) {
            StoreRoman.storeSongIntoMemory(songIndex, songFileLines)
        }
        return songFileLines
    }
}
