/*
 * Loads the topical index from text assets under reorder/ into the ReorderConfig companion.
 * prepareTopicalListData reads the topic headers from contents.txt, then gets one slice of
 * newFullIndexListWithTitle.txt per header, and finally adds an English group. Each slice also
 * feeds songIndexMap and songIndexTitles as a side effect, which AlphaIndexLoader later relies on.
 * Read failures are swallowed and yield empty lists. The next and previous methods step through
 * songs by converting numbers to the new order through BiDirectionalMapUtil, wrapping between 1
 * and lastSongNumber.
 */
package com.dorneria.seeyonugeetamulu.setup.reorder

import android.content.res.AssetManager

import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.englishTitles
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.levelTwoIndexMap
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.songIndexMap
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.songIndexTitles
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.topicalIndexListDataChild
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig.Companion.topicalIndexListDataHeader
import com.dorneria.seeyonugeetamulu.util.index.IndexReader

import java.io.IOException

import org.apache.commons.io.IOUtils

class IndexLoader {


    /**
     * Used as the wrap point when stepping between songs; it is also the end of the last slice in
     * getTopicSongs.
     */
    val lastSongNumber = 818

    fun prepareTopicalListData(assetManager: AssetManager) {
        // Clearing the cache forces getEnglishTitles to reread the asset.
        englishTitles = emptyList()
        topicalIndexListDataHeader = getLevelOneIndex(assetManager)
        topicalIndexListDataChild = HashMap()

        // Header i receives slice i, so headers past position 23 get an empty list.
        for (i in topicalIndexListDataHeader.indices) {
            topicalIndexListDataChild[topicalIndexListDataHeader[i]] = getLevelTwoIndex(assetManager, i)
        }

        /* Add English Songs Index */
        topicalIndexListDataHeader.add("Y. English Songs")
        topicalIndexListDataChild["Y. English Songs"] = getEnglishTitles(assetManager)
    }

    fun getEnglishTitles(assetManager: AssetManager): List<String> {
        // An empty result is never cached, so a failed read is retried on the next call.
        if (englishTitles.isNotEmpty())
            return englishTitles

        var englishSongTitles: List<String> = emptyList()
        try {
            val `in` = assetManager.open("reorder/englishTitles.txt")
            englishSongTitles = `in`.use { IOUtils.readLines(it, "UTF-8") }
        } catch (e: IOException) {
        }

        if (englishSongTitles.isNotEmpty())
            englishTitles = englishSongTitles
        return englishSongTitles
    }

    fun getLevelTwoIndex(assetManager: AssetManager, position: Int): List<String> {
        // Cached per position; each uncached position rereads the whole file.
        if (levelTwoIndexMap[position] != null)
            return levelTwoIndexMap[position]!!

        var topicSongsInOrder: List<String> = emptyList()
        var songIndex: List<String> = emptyList()
        try {
            val `in` = assetManager.open("reorder/newFullIndexListWithTitle.txt")
            songIndex = `in`.use { IOUtils.readLines(it, "UTF-8") }
        } catch (e: IOException) {
        }


        // Only a successful read fills the shared maps and the cache, and a cached position
        // returns early, so its titles are added to songIndexTitles only once.
        if (songIndex.isNotEmpty()) {
            topicSongsInOrder = getTopicSongs(songIndex, position)
            loadSongIndexMap(topicSongsInOrder)
            loadSongIndexTitles(topicSongsInOrder)
            levelTwoIndexMap[position] = topicSongsInOrder
        }

        return topicSongsInOrder
    }

    private fun loadSongIndexTitles(songList: List<String>) {
        songIndexTitles.addAll(songList)
    }

    /**
     * Each line is "number title": "105 Some Title" maps 105 to "Some Title", and the first title
     * seen for a number wins. A line without a space makes substring(0, -1) throw.
     */
    private fun loadSongIndexMap(songList: List<String>) {
        for (item: String in songList) {
            var index = item.indexOf(" ")
            if (songIndexMap[item.substring(0, index).toInt()] == null) {
                songIndexMap[item.substring(0, index).toInt()] = item.substring(index + 1)
            }
        }
    }

    fun getSongTitle(songNumber: Int): String? {
        return songIndexMap[songNumber]
    }


    fun getTopicSongs(lines: List<String>, position: Int): List<String> {

        val songsPerTopic = emptyList<String>()
        when (position) {
            0 -> return lines.subList(0, 73)
            1 -> return lines.subList(73, 199)
            2 -> return lines.subList(199, 227)
            3 -> return lines.subList(227, 250)
            4 -> return lines.subList(250, 261)
            5 -> return lines.subList(261, 268)
            6 -> return lines.subList(268, 286)
            7 -> return lines.subList(286, 292)
            8 -> return lines.subList(292, 324)
            9 -> return lines.subList(324, 378)
            10 -> return lines.subList(378, 416)
            11 -> return lines.subList(416, 433)
            12 -> return lines.subList(433, 466)
            13 -> return lines.subList(466, 479)
            14 -> return lines.subList(479, 543)
            15 -> return lines.subList(543, 593)
            16 -> return lines.subList(593, 612)
            17 -> return lines.subList(612, 635)
            18 -> return lines.subList(635, 654)
            19 -> return lines.subList(654, 726)
            20 -> return lines.subList(726, 753)
            21 -> return lines.subList(753, 767)
            22 -> return lines.subList(767, 816)
            23 -> return lines.subList(816, 818)
        }
        return songsPerTopic
    }

    fun getLevelOneIndex(assetManager: AssetManager): MutableList<String> {
        try {
            val `in` = assetManager.open("reorder/contents.txt")
            // Writes the shared header list directly; on IOException the previous value is
            // returned unchanged.
            topicalIndexListDataHeader = `in`.use { IOUtils.readLines(it, "UTF-8") }
        } catch (e: IOException) {
        }
        return topicalIndexListDataHeader
    }

    fun loadSiyyonKeGeetMapping(assets: AssetManager) {
        IndexReader.loadSiyyonKeGeetMapping(assets)
    }

    /**
     * Maps the old number to the new order, steps forward and maps back: new 5 returns
     * getOldIndex(6), while new lastSongNumber returns 1.
     */
    fun getNextSongIndex(oldSongIndex: Int): Int? {

        val newSongIndex = BiDirectionalMapUtil().getNewIndex(oldSongIndex)

        return if (newSongIndex == lastSongNumber) {
            1
        } else {
            BiDirectionalMapUtil().getOldIndex(newSongIndex + 1)
        }
    }


    /**
     * New 1 wraps to getOldIndex(lastSongNumber); otherwise new n returns getOldIndex(n - 1).
     */
    fun getPreviousSongIndex(oldSongIndex: Int): Int? {

        val newSongIndex = BiDirectionalMapUtil().getNewIndex(oldSongIndex)

        return if (newSongIndex == 1) {
            BiDirectionalMapUtil().getOldIndex(lastSongNumber)
        } else {
            BiDirectionalMapUtil().getOldIndex(newSongIndex - 1)
        }
    }


}
