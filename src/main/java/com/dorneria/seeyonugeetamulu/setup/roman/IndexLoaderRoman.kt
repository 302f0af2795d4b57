/*
 * Builds the Roman-script topical index from app assets and stores it in the shared ReorderConfig
 * fields. prepareTopicalListDataRoman first loads the topic headers. It then fills the child map
 * for each header position through a cached second-level lookup, which also records song numbers
 * and titles for getSongTitleRoman. An English Songs topic is appended last.
 */
package com.dorneria.seeyonugeetamulu.setup.roman

import android.content.res.AssetManager

import com.dorneria.seeyonugeetamulu.setup.reorder.IndexLoader
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig

import java.io.IOException

import org.apache.commons.io.IOUtils

class IndexLoaderRoman {

    fun prepareTopicalListDataRoman(assetManager: AssetManager) {

        ReorderConfig.topicalIndexListDataHeaderRoman = getLevelOneIndexRoman(assetManager)
        ReorderConfig.topicalIndexListDataChildRoman = HashMap()

        // The loop runs before the English header is added, so position i follows the topic order
        // in contents.txt. A duplicate header text overwrites the earlier child entry.
        for (i in ReorderConfig.topicalIndexListDataHeaderRoman.indices) {

            ReorderConfig.topicalIndexListDataChildRoman[ReorderConfig.topicalIndexListDataHeaderRoman[i]] = getLevelTwoIndexRoman(assetManager, i)
        }

        // Add English Songs at the end
        ReorderConfig.topicalIndexListDataHeaderRoman.add("Y. English Songs")
        ReorderConfig.topicalIndexListDataChildRoman["Y. English Songs"] = IndexLoader().getEnglishTitles(assetManager)
    }

    private fun getLevelOneIndexRoman(assetManager: AssetManager): MutableList<String> {

        try {
            ReorderConfig.topicalIndexListDataHeaderRoman = assetManager.open("roman/contents.txt").use { IOUtils.readLines(it, "UTF-8") }
        } catch (e: IOException) {
            // keep the current header list when the asset cannot be read
        }

        return ReorderConfig.topicalIndexListDataHeaderRoman
    }

    private fun getLevelTwoIndexRoman(assetManager: AssetManager, position: Int): MutableList<String>? {
        // Lists are cached by topic position. The whole index file is read again for every
        // position not yet cached, and an empty or unreadable file caches nothing, so that
        // position is retried on the next call.
        var result: MutableList<String>? = ReorderConfig.levelTwoIndexMapRoman[position]

        if (result == null) {
            result = mutableListOf()

            var topicList = emptyList<String>()

            try {
                topicList = assetManager.open("roman/IndexListWithTitle.txt").use { IOUtils.readLines(it, "UTF-8") }
            } catch (e: IOException) {
                // an unreadable index leaves the topic without songs
            }

            if (topicList.isNotEmpty()) {
                result = IndexLoader().getTopicSongs(topicList, position).toMutableList()

                // Get Song titles and the respective string position in the index
                loadSongIndexMapRoman(result)

                // Load song index titles
                loadSongIndexTitlesRoman(result)
                ReorderConfig.levelTwoIndexMapRoman[position] = result
            }
        }

        return result
    }

    /**
     * Each item must start with an integer followed by a space; for "12 Some title" the key is 12
     * and the value is "Some title". The first title seen for a number wins, and an item with no
     * space or a non-numeric prefix throws.
     */
    fun loadSongIndexMapRoman(songList: MutableList<String>) {
        for (item in songList) {
            val i = item.indexOf(" ")
            if (ReorderConfig.songIndexMapRoman[item.substring(0, i).toInt()] == null) {
                //key is index position and value is the song title
                ReorderConfig.songIndexMapRoman[item.substring(0, i).toInt()] = item.substring(i + 1)
            }
        }
    }

    fun loadSongIndexTitlesRoman(songList: MutableList<String>) {
        // Titles are appended, number prefix included, in the order topics are loaded.
        ReorderConfig.songIndexTitlesRoman.addAll(songList)
    }

    /**
     * Returns null for a number that no loaded topic contained.
     */
    fun getSongTitleRoman(songNumber: Int):String? {
        return ReorderConfig.songIndexMapRoman[songNumber]
    }
}
