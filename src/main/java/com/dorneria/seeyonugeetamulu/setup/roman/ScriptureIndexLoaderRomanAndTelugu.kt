/*
 * Builds a two-level index from Bible books to songs, where each child entry is a scripture
 * reference followed by its Telugu and Roman song titles. One cursor moves forward through the
 * scripture index lines and is matched against the raw book names in list order. The index lines
 * must therefore be grouped by book in the same order as the book list. Results accumulate in the
 * two public collections, and a repeat call stops once both are filled.
 */
package com.dorneria.seeyonugeetamulu.setup.roman

import android.content.res.AssetManager

import com.dorneria.seeyonugeetamulu.setup.reorder.IndexLoader
import com.dorneria.seeyonugeetamulu.util.index.ScriptureIndexReader

import org.apache.commons.lang3.StringUtils

class ScriptureIndexLoaderRomanAndTelugu {
    val scriptureIndexListDataHeaderRomanAndTelugu: MutableList<String> = ArrayList()
    val scriptureIndexListDataChildRomanAndTelugu: HashMap<String, List<String>> = HashMap()

    fun prepareScriptureIndexRomanAndTelugu(assetManager: AssetManager) {
        val bibleBooksWithSongsRaw =
            ScriptureIndexLoaderRoman().getBibleBooksWithSongsRaw(assetManager)
        val bibleBooksWithSongs =
            ScriptureIndexLoaderRoman().getBibleBooksWithSongs(assetManager)
        val indexLines = ScriptureIndexReader.getScriptureIndexLines(assetManager)
        // This check comes after the three asset reads, so a repeat call still performs those
        // reads before returning.
        if (scriptureIndexListDataHeaderRomanAndTelugu.isNotEmpty() && scriptureIndexListDataChildRomanAndTelugu.isNotEmpty()) {
            return
        }
        var songTitleCounts: MutableList<String> = ArrayList()
        var line = indexLines[0]
        var index = 1
        for (i in bibleBooksWithSongs.indices) {
            val bookRaw = bibleBooksWithSongsRaw[i]
            // The cursor never moves back, so a book whose name does not appear on the current
            // line gets an empty child list.
            while (line.contains(bookRaw)) {
                var songTitleWithCount =
                    line.substring(line.indexOf(bookRaw) + bookRaw.length + 1, line.lastIndexOf("-"))
                songTitleWithCount = songTitleWithCount.replace(":0", "")
                // Adding 3 skips the arrow. With no arrow, lastIndexOf gives -1, so the count is
                // read from the third character onward.
                val numIndex = songTitleWithCount.lastIndexOf("-->") + 3
                var songTitleIndexCount = songTitleWithCount.substring(numIndex)
                songTitleIndexCount = songTitleIndexCount.trim { it <= ' ' }
                // Only a numeric count gets titles appended. Any other text is stored without
                // them.
                if (StringUtils.isNumeric(songTitleIndexCount)) {
                    val songIndex = songTitleIndexCount.toInt()
                    val scriptureReference = songTitleWithCount

                    // Telugu
                    val teluguSongTitle = IndexLoader().getSongTitle(songIndex)
                    songTitleWithCount = songTitleWithCount + " " + teluguSongTitle + "\n"

                    // Roman
                    val romanSongTitle = IndexLoaderRoman().getSongTitleRoman(songIndex)
                    // The entry ends up as two lines: the reference with the Telugu title, then
                    // the same reference with the Roman title.
                    songTitleWithCount = songTitleWithCount + scriptureReference + " " + romanSongTitle
                }
                songTitleCounts.add(songTitleWithCount)
                // Past the last line, an empty line ends the book
                line = indexLines.getOrElse(index) { "" }
                index++
            }
            // Removes duplicate entries within a book while keeping the order they were first
            // seen.
            val hs: LinkedHashSet<String> = LinkedHashSet()
            hs.addAll(songTitleCounts)
            songTitleCounts = ArrayList()
            songTitleCounts.addAll(hs)
            // The header string joins the reader's book name and this loader's book name with a
            // newline, and the same string is the key in the child map.
            scriptureIndexListDataHeaderRomanAndTelugu.add(ScriptureIndexReader.bibleBooksWithSongs[i]+"\n"+bibleBooksWithSongs[i])
            scriptureIndexListDataChildRomanAndTelugu[ScriptureIndexReader.bibleBooksWithSongs[i]+"\n"+bibleBooksWithSongs[i]] =
                songTitleCounts
            songTitleCounts = ArrayList()
        }
    }
}
