/*
 * Searches the cached lyrics of each song for a text and collects the matching lines for each song
 * number, with each line's leading marker stripped. The language string picks which LyricsLoader
 * map is scanned. Each song with a match is sent to the observer at once as a single-entry map,
 * and the full result map is returned at the end. A line matches if it contains the text as typed,
 * or if both sides match after lowercasing in the default locale.
 */
package com.dorneria.seeyonugeetamulu.search

import io.reactivex.Observer
import java.util.Locale

class LyricsSearchUtil {

    fun searchEntireSongLyrics (
        searchString: String,
        language: String?,
        searchResultsObserver: Observer<Map<Int, List<String>>>
    ) : MutableMap<Int, MutableList<String>> {
        // An empty search returns an empty map without ever calling the observer.
        if (searchString.isEmpty()) {
            return mutableMapOf()
        }
        var searchFilteredMap = LinkedHashMap<Int, MutableList<String>>()
        // Use this Map for observer to display tentative results immediately
        var emitEveryFinishedSong = mutableMapOf<Int, MutableList<String>>()
        var found = false

        var matchingLines: MutableList<String> = ArrayList()
        var lyricsData =  LyricsLoader().getLyricsData()
        // Any other language, including null, keeps the Telugu lyrics, while both Roman options
        // scan the Roman map.
        when {
            language.equals("Telugu", ignoreCase = true) -> {
                lyricsData = LyricsLoader().getLyricsData()
            }
            language.equals("Roman_Telugu", ignoreCase = true) -> {
                lyricsData =  LyricsLoader().getRomanLyricsData()
            }
            language.equals("Telugu_And_Roman_Telugu", ignoreCase = true) -> {
                lyricsData =  LyricsLoader().getRomanLyricsData()
            }
        }

        for ((songNumber, lyrics) in lyricsData) {

            found = false
            matchingLines = ArrayList()
            for (line in lyrics) {
                if(line.isEmpty())
                    continue

                // Lines starting with v: are never searched.
                if(line.startsWith("v:"))
                    continue

                // For example, searching "Lord" matches a line containing "lord" through the
                // lowercased test.
                if (line.contains(searchString) || line.lowercase(Locale.getDefault()).contains(searchString.lowercase(Locale.getDefault()))) {
                    found = true
                    val processedLine = processLine(line)
                    matchingLines.add(processedLine)

                }
            }
            if (found) {
                searchFilteredMap[songNumber] = matchingLines
                emitEveryFinishedSong[songNumber] = matchingLines
                searchResultsObserver.onNext(emitEveryFinishedSong)
                // A new map is made after each emission, so each onNext carries only the song just
                // finished; the returned map holds the same matchingLines lists.
                emitEveryFinishedSong = mutableMapOf()
            }
        }
        return searchFilteredMap
    }

    private fun processLine(lineInput: String): String {
        var processedLine: String = lineInput
        processedLine = when {
            lineInput.startsWith("engsta") -> {
                val index = lineInput.indexOf(".") + 1
                lineInput.substring(index)
            }

            lineInput.startsWith("engch:") -> {
                val index = lineInput.indexOf(":") + 1
                lineInput.substring(index)
            }

            lineInput.startsWith("ench:") -> {
                val index = lineInput.indexOf(":") + 1
                lineInput.substring(index)
            }

            lineInput.startsWith("c:") -> {
                val index = lineInput.indexOf(":") + 1
                lineInput.substring(index)
            }

            lineInput.startsWith("ec:") -> {
                val index = lineInput.indexOf(":") + 1
                lineInput.substring(index)
            }

            lineInput.startsWith("ch:") -> {
                val index = lineInput.indexOf(":") + 1
                lineInput.substring(index)
            }

            // Any line starting with s is cut after its first dot, so "s3.Hallelujah" becomes
            // "Hallelujah"; with no dot, indexOf gives -1 and substring(0) keeps the whole line.
            lineInput.startsWith("s") -> {
                val index = lineInput.indexOf(".") + 1
                lineInput.substring(index)
            }

            else -> lineInput

        }
        return processedLine
    }

}
