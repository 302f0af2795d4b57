/*
 * Merges the Telugu and Roman topical indexes into one combined index in ReorderConfig, with two
 * lines per entry. It reads the already prepared Telugu and Roman header and child data, so both
 * must be loaded first. The combined map is rebuilt from scratch before the English Songs topic is
 * appended.
 */
package com.dorneria.seeyonugeetamulu.setup.roman

import android.content.res.AssetManager

import com.dorneria.seeyonugeetamulu.setup.reorder.IndexLoader
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig

class IndexLoaderRomanAndTelugu {

    fun prepareTopicalListDataRomanAndTelugu(assetManager: AssetManager) {
        ReorderConfig.topicalIndexListDataHeaderRomanAndTelugu = getLevelOneIndexRomanAndTelugu()
        ReorderConfig.topicalIndexListDataChildRomanAndTelugu = HashMap()

        for (i in ReorderConfig.topicalIndexListDataHeaderRomanAndTelugu.indices) {

            ReorderConfig.topicalIndexListDataChildRomanAndTelugu[ReorderConfig.topicalIndexListDataHeaderRomanAndTelugu[i]] = getLevelTwoIndexRomanAndTelugu(ReorderConfig.topicalIndexListDataHeaderRomanAndTelugu[i])

        }

        // Add English Songs at the end
        ReorderConfig.topicalIndexListDataHeaderRomanAndTelugu.add("Y. English Songs")
        ReorderConfig.topicalIndexListDataChildRomanAndTelugu["Y. English Songs"] = IndexLoader().getEnglishTitles(assetManager)

    }

    private fun getLevelOneIndexRomanAndTelugu(): MutableList<String> {
        val resultList = mutableListOf<String>()
        // Pairs headers by position as "telugu\nroman" and leaves out the last Telugu header. The
        // Roman header list needs at least as many entries as the pairs taken.
        for( (i, item) in ReorderConfig.topicalIndexListDataHeader.withIndex()) {
            if (i < (ReorderConfig.topicalIndexListDataHeader.size-1)) {
                resultList.add(item + "\n" + ReorderConfig.topicalIndexListDataHeaderRoman[i])
            }
        }
        return resultList
    }

    private fun getLevelTwoIndexRomanAndTelugu(indexString: String): List<String> {
        var result: List<String>? = ReorderConfig.topicalIndexListDataChildRomanAndTelugu[indexString]

        // Otherwise a header "A\nB" is split so Telugu children are looked up under A and Roman
        // children under B, then joined song by song. A missing key throws, and a shorter Roman
        // child list throws out of range.
        if(result==null || result.isEmpty()) {
            result = mutableListOf()

            val splitIndexString = indexString.split("\n")

            for((i, item) in ReorderConfig.topicalIndexListDataChild[splitIndexString[0]]!!.withIndex()) {
                result.add(item + "\n" + ReorderConfig.topicalIndexListDataChildRoman[splitIndexString[1]]!![i])
            }
        }

        return result.toList()
    }
}
