/*
 * Checks the song list prepared by MediaUtil against the audio files in a zionsongs folder under
 * the public Downloads directory. Both methods first refresh and sort that list. For each song,
 * they take the value BiDirectionalMapUtil.getOldIndex returns for its id and test whether the
 * file named after that value exists. checkForUpdates turns the two counts into a message for the
 * user, and getSongsToDownload returns the ids of songs whose file is missing.
 */
package com.dorneria.seeyonugeetamulu.media

import android.os.Environment
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil
import java.io.File

class CheckUpdatesUtil {

    fun checkForUpdates(): String {
        val sb = StringBuilder()
        // Both preparation calls run before sortedSongList is read, so the check works on a
        // freshly built list.
        MediaUtil.prepareSongList()
        MediaUtil.sortListenSongsBySongNumberAscending()
        val sortedSongList = MediaUtil.sortedSongList
        val downloadSuccess = ArrayList<Int>()

        sortedSongList.forEach { item ->
            val downloadLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

            val biUtil = BiDirectionalMapUtil()
            val oldSongID = biUtil.getOldIndex(item.id)
            // The file name comes from the getOldIndex result, not from item.id, so a song counts
            // as downloaded only if it was saved under that mapped name.
            val audioFilePath =  downloadLocation.absolutePath + "/" + "zionsongs" + "/" +MediaUtil.getLocalAudioFileName(oldSongID)
            val file = File(audioFilePath)
            if (file.exists()) {
                downloadSuccess.add(item.id)
            }
        }
        // The user is caught up only when every listed song has a file; an empty list gives 0 == 0
        // and also reports caught up.
        if (downloadSuccess.size == sortedSongList.size) {
            sb.append("You are caught up.\n\nAvailable songs are ${sortedSongList.size}.\n\nYou downloaded ${downloadSuccess.size} songs.\n\n")
        } else {
            sb.append("You might need to download some songs.\n\nAvailable songs are ${sortedSongList.size}.\n\nYou downloaded ${downloadSuccess.size} songs only.\n\n")
        }
        return sb.toString()
    }

    fun getSongsToDownload(): MutableList<Int> {
        MediaUtil.prepareSongList()
        MediaUtil.sortListenSongsBySongNumberAscending()
        val sortedSongList = MediaUtil.sortedSongList
        val downloadMissing = ArrayList<Int>()

        sortedSongList.forEach { item ->
            val downloadLocation = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val biUtil = BiDirectionalMapUtil()
            val oldSongID = biUtil.getOldIndex(item.id)
            val audioFilePath =  downloadLocation.absolutePath + "/" + "zionsongs" + "/" +
                    MediaUtil.getLocalAudioFileName(oldSongID)
            val file = File(audioFilePath)
            if (!file.exists()) {
                downloadMissing.add(item.id)
            }
        }
        return downloadMissing
    }

}
