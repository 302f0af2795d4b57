/*
 * Builds the alphabetical index from the shared song number to title map: it sorts the titles,
 * files them under the letter headers from teluguLetters, and then appends an "A - Z" group of
 * English titles. Everything it reads and writes lives in the ReorderConfig companion.
 * songIndexMap and englishTitles must therefore already be filled, as
 * IndexLoader.prepareTopicalListData does, before prepareAlphaIndex runs. The last step rebuilds
 * songIndexMapEnglish from the "A - Z" group.
 */
package com.dorneria.seeyonugeetamulu.setup.reorder

import com.google.common.collect.ImmutableBiMap
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.alphaIndexListDataChild
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.alphaIndexListDataHeader
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.englishTitles
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.songIndexMap
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.songIndexMapEnglish
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.teluguLetters

class AlphaIndexLoader {


    fun prepareAlphaIndex() {

        val englishTitleList = ArrayList<String>()

        // build() rejects duplicate keys or values, so two song numbers sharing one title make it
        // throw.
        val songNumberTitleBiMapBuilder = ImmutableBiMap.Builder<Int, String>()

        for (entry in songIndexMap.entries) {
            songNumberTitleBiMapBuilder.put(entry.key, entry.value)
            englishTitleList.add(entry.value)
        }

        val titleSongNumberMap = songNumberTitleBiMapBuilder.build().inverse()
        // Plain String ordering, by code unit, with no locale collation.
        englishTitleList.sort()

        val sortedIndexBiMapBuilder = ImmutableBiMap.Builder<String, Int>()

        for (englishTitle in englishTitleList) {
            val newSongNumber = titleSongNumberMap[englishTitle]
            sortedIndexBiMapBuilder.put(englishTitle, newSongNumber!!)
        }

        // Keys were inserted in sorted order, and the immutable map keeps insertion order, so
        // iteration is alphabetical.
        val sortedMap = sortedIndexBiMapBuilder.build()


        var letterChecker = false
        // index points at the next letter whose boundary is awaited; the group being filled
        // belongs to header index - 1.
        var index = 1
        val items = sortedMap.entries


        var childList = ArrayList<String>()

        alphaIndexListDataChild = HashMap()
        alphaIndexListDataHeader = ArrayList<String>()

        for (letterIndex in teluguLetters.indices) {
            alphaIndexListDataHeader.add(teluguLetters[letterIndex])
        }


        for ((key, value) in items) {
            if (!letterChecker) {
                // The title list is reused as a two-item scratch list: sorting a letter against a
                // title shows whether the title has reached that letter. For example, if the title
                // sorts after teluguLetters[1], the letter comes first, the group for
                // teluguLetters[0] closes, and the title starts the next group. Only one letter is
                // advanced per title.
                englishTitleList.clear()
                englishTitleList.add(teluguLetters[index])
                englishTitleList.add(key)
                englishTitleList.sort()

                if (englishTitleList[0].equals(teluguLetters[index], ignoreCase = true)) {
                    if (index != teluguLetters.size - 1) {
                        alphaIndexListDataChild[alphaIndexListDataHeader[index - 1]] = childList
                        childList = ArrayList()
                        childList.add("$key $value")
                        index++
                    } else {
                        alphaIndexListDataChild[alphaIndexListDataHeader[index - 1]] = childList
                        childList = ArrayList()
                        childList.add("$key $value")
                        letterChecker = true
                    }
                } else {
                    childList.add("$key $value")
                }
            } else {
                childList.add("$key $value")
            }
        }

        // Stores whatever group is still open under the last letter.
        alphaIndexListDataChild[alphaIndexListDataHeader[teluguLetters.size - 1]] = childList


        // Appended after all letters, so its position is teluguLetters.size, which is the position
        // read back on the next lines.
        alphaIndexListDataHeader.add("A - Z")

        alphaIndexListDataChild["A - Z"] = sortEnglishSongsTiles()
        val englishSongTitles = alphaIndexListDataChild[alphaIndexListDataHeader[teluguLetters.size]]

        loadSongIndexMapEnglish(englishSongTitles!!)
    }

    /**
     * Splits each "title number" entry at its last space, for example "Amazing Grace 12" becomes
     * 12 to "Amazing Grace". A number already present keeps its first title, and a tail that is
     * not an integer throws NumberFormatException.
     */
    fun loadSongIndexMapEnglish(englishSongTitles: List<String>) {
        songIndexMapEnglish = LinkedHashMap()
        for (item: String in englishSongTitles) {
            var index = item.lastIndexOf(" ")
            var songNumberSubstring = item.substring(index + 1)
            songNumberSubstring = songNumberSubstring.trim { it <= ' ' }

            if (songIndexMapEnglish[songNumberSubstring.toInt()] == null) {
                val songTitleSubstring = item.substring(0, index)
                songIndexMapEnglish[songNumberSubstring.toInt()] = songTitleSubstring
            }
        }
    }

    /**
     * Turns each "number title" line into "title number" and sorts the result, so "12 Amazing
     * Grace" becomes "Amazing Grace 12". A line with no space makes substring(0, -1) throw.
     */
    fun sortEnglishSongsTiles(): List<String> {
        val englishTitleList = ArrayList<String>()
        val englishSongTitles = englishTitles
        /* Splitting the number from the title and rearranging the text in the format "title songNumber" */
        for (englishTitle in englishSongTitles) {
            val title = StringBuilder()
                    .append(englishTitle.substring(englishTitle.indexOf(" ") + 1))
                    .append(" ")
                    .append(englishTitle.substring(0, englishTitle.indexOf(" ")))
            englishTitleList.add(title.toString())
        }
        englishTitleList.sort()
        return englishTitleList
    }


}
