/*
 * Holds two general helpers: one splits text into word chunks of roughly a given size, and one
 * picks a random integer within a range.
 */
package com.dorneria.seeyonugeetamulu.util

import java.util.Random

import org.apache.commons.lang3.StringUtils

class GeneralUtil {

    /**
     * Splits on single spaces and adds words to a buffer, each followed by a space. Empty input
     * yields an empty list.
     */
    fun splitStringBySize(verse: String, size: Int): List<String> {
        val result = ArrayList<String>()
        var verseTemp = ""
        val items = verse.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (item in items) {
            verseTemp = verseTemp + item + " "
            // A chunk is emitted only once it passes size, so chunks can be longer than size. For
            // example, "a bb ccc" with size 3 gives "a bb " and "ccc ".
            if (verseTemp.length > size) {
                result.add(verseTemp)
                verseTemp = ""
            }
        }
        if (StringUtils.isNotBlank(verseTemp)) {
            result.add(verseTemp)
        }
        return result
    }

    fun randInt(min: Int, max: Int): Int {

        // Requires max >= min, otherwise nextInt receives a non-positive bound and throws.
        val rand = Random()

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt(max - min + 1) + min
    }

}
