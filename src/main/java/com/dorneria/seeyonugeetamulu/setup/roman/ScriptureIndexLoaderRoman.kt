/*
 * Builds a map from each display book name to the deduplicated entries of a scripture song index,
 * adding a song title where an entry ends in a song number. Book names come from two parallel
 * asset lists that are read once and cached: the raw names that appear in the index lines, and the
 * display names used as headers, matched by position. prepareScriptureIndexRoman must run before
 * scriptureIndexListDataChildRoman is read. It fills the map only while that map or the header
 * list is empty.
 */
package com.dorneria.seeyonugeetamulu.setup.roman

import android.content.res.AssetManager
import com.dorneria.seeyonugeetamulu.util.index.ScriptureIndexReader
import java.io.IOException
import org.apache.commons.io.IOUtils
import org.apache.commons.lang3.StringUtils

class ScriptureIndexLoaderRoman {
    var scriptureIndexListDataHeaderRoman: List<String> = ArrayList()
        private set
    val scriptureIndexListDataChildRoman = HashMap<String, List<String>>()
    private var bibleBooksWithSongsRaw: List<String> = ArrayList()
    private var bibleBooksWithSongs: List<String> = ArrayList()

    /**
     * Index lines are consumed in one pass. Each book takes the consecutive lines that contain its
     * raw name and stops at the first line that does not. Lines must therefore be grouped by book
     * in the same order as the raw list, and the raw list must be at least as long as the header
     * list.
     */
    fun prepareScriptureIndexRoman(assetManager: AssetManager) {
        val bibleBooksWithSongsRaw = getBibleBooksWithSongsRaw(assetManager)
        scriptureIndexListDataHeaderRoman = getBibleBooksWithSongs(assetManager)
        val scriptureIndexLines =
            ScriptureIndexReader.getScriptureIndexLines(assetManager)
        if (scriptureIndexListDataHeaderRoman.isEmpty() || scriptureIndexListDataChildRoman.isEmpty()) {
            var scriptureChild: MutableList<String> = ArrayList()
            var scriptureIndexLineCount = 1
            var scriptureIndexLine: String = scriptureIndexLines[0]

            for (k in scriptureIndexListDataHeaderRoman.indices) {
                val currentBook = bibleBooksWithSongsRaw[k]
                while (scriptureIndexLine.contains(currentBook)) {
                    // Takes the text from one character past the raw name up to the line's last
                    // hyphen, which must exist after the name, then deletes every ":0".
                    val currentBookSongData = scriptureIndexLine.substring(
                        scriptureIndexLine.indexOf(currentBook) + currentBook.length + 1,
                        scriptureIndexLine.lastIndexOf("-")
                    ).replace(":0", "")
                    val songNumberPart = currentBookSongData.substring(
                        currentBookSongData.lastIndexOf("-->") + 3
                    )

                    val songNumber = songNumberPart.trim { it <= ' ' }

                    // Only an all-digit song number gets a title, looked up through a new
                    // IndexLoaderRoman. Any other tail is kept as it is.
                    if (StringUtils.isNumeric(songNumber)) {
                        val songTitle = IndexLoaderRoman().getSongTitleRoman(songNumber.toInt())
                        scriptureChild.add("$currentBookSongData $songTitle")
                    } else {
                        scriptureChild.add(currentBookSongData)
                    }

                    // Past the last line, an empty line ends the book
                    scriptureIndexLine = scriptureIndexLines.getOrElse(scriptureIndexLineCount) { "" }
                    scriptureIndexLineCount++
                }
                // LinkedHashSet drops repeated entries but keeps the order in which they were
                // first seen.
                val hashSet: Set<String> = LinkedHashSet(scriptureChild)
                scriptureChild = ArrayList(hashSet)
                scriptureIndexListDataChildRoman[scriptureIndexListDataHeaderRoman[k]] = scriptureChild
                scriptureChild = ArrayList()
            }
        }
    }

    fun getBibleBooksWithSongs(assetManager: AssetManager): List<String> {
        if (bibleBooksWithSongs.isNotEmpty()) {
            return bibleBooksWithSongs
        }
        try {
            // A failed read is swallowed and leaves the list empty, so the next call tries the
            // asset again.
            bibleBooksWithSongs = assetManager.open("roman/bibleBooksWithSongsRoman.txt").use { IOUtils.readLines(it, "UTF-8") }
        } catch (ignored: IOException) {
        }

        return bibleBooksWithSongs
    }

    fun getBibleBooksWithSongsRaw(assetManager: AssetManager): List<String> {
        if (bibleBooksWithSongsRaw.isNotEmpty()) {
            return bibleBooksWithSongsRaw
        }
        try {
            // Like the display list, an empty result is not cached, so a missing asset is retried
            // on every call.
            bibleBooksWithSongsRaw = assetManager.open("index/scripture/bibleBooksWithSongs.txt").use { IOUtils.readLines(it, "UTF-8") }
        } catch (ignored: IOException) {
        }

        return bibleBooksWithSongsRaw
    }
}
