/*
 * Finds the song numbers whose titles contain a search text, using the title list from
 * ReorderConfig for the chosen language. A title counts only if it starts with a numeric word
 * followed by a space. The LinkedHashSet keeps results in first-seen order without duplicates.
 */
package com.dorneria.seeyonugeetamulu.search

import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig
import org.apache.commons.lang3.StringUtils
import java.util.Locale

object SearchUtil {

    fun getSongs(searchString: String, language: String): List<Int> {
        // Match the search string against the song titles of the chosen language
        if (StringUtils.isBlank(searchString)) {
            return ArrayList()
        }
        val filteredResultsNumbers: MutableSet<Int> = LinkedHashSet()
        var songIndexTitles: List<String> = mutableListOf()
        // An unknown language leaves the list empty and gives no results, and both Roman options
        // search the Roman titles.
        when(language) {
            "Telugu" -> songIndexTitles = ReorderConfig.songIndexTitles
            "Roman_Telugu" -> songIndexTitles = ReorderConfig.songIndexTitlesRoman
            "Telugu_And_Roman_Telugu" -> songIndexTitles = ReorderConfig.songIndexTitlesRoman
        }
        println("songIndexTitlesRoman: " + ReorderConfig.songIndexTitlesRoman.size)

        for (row in songIndexTitles) {
            if (row.contains(searchString) || row.lowercase(Locale.getDefault()).contains(searchString.lowercase(
                    Locale.getDefault()
                ))) {
                // If a match is found, add the song number that leads the title
                val index = row.indexOf(" ")
                // For a row "12 Title", the index is 2 and the number is 12; a row with no space
                // or a non-numeric first word adds nothing.
                if(index != -1) {
                    var songFirstWord: String = row.substring(0, index)
                    if (StringUtils.isNumeric(songFirstWord)) {
                       filteredResultsNumbers.add(songFirstWord.toInt())
                    }
                }
            }

        }
        return ArrayList(filteredResultsNumbers)
    }
}
