package com.dorneria.seeyonugeetamulu.media

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.os.Bundle
import com.dorneria.seeyonugeetamulu.setup.Config
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil
import java.io.File
import java.net.URL
import org.apache.commons.io.FileUtils

class DownloadJobService : JobService() {

    @Volatile
    private var jobCancelled: Boolean = false
    /**
     * Returning true asks for the job to be rescheduled. The flag is checked by the worker before
     * each song.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        jobCancelled = true
        return true
    }

    /**
     * Returning true tells the scheduler the work continues on another thread, so jobFinished must
     * be called once the thread is done.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        doBackgroundWork(params)
        return true
    }

    private fun doBackgroundWork(params: JobParameters) {
        Thread(object : Runnable {
            override fun run() {
                val checkUpdates: CheckUpdatesUtil = CheckUpdatesUtil()
                val missingSongs: MutableList<Int> = checkUpdates.getSongsToDownload()
                for (songID in missingSongs) {
                    // A cancelled job stops without reporting completion, and ends its run
                    if (jobCancelled) {
                        jobFinished(params, false)
                        return
                    }
                    try {
                        doDownload(params, songID)
                        // One-second pause between consecutive downloads.
                        Thread.sleep(1000)
                    } catch (interruptedException: InterruptedException) {
                        sendMessageToUser(0, Config.broadcastSongBackgroundDownloadError)
                        // The next loop pass sees the flag and returns, so no completion broadcast
                        // follows this error.
                        jobCancelled = true
                    }
                }
                // A failed last song ends the job here too, so completion is reported only when no
                // song caused cancellation.
                if (jobCancelled) {
                    jobFinished(params, false)
                    return
                }
                // Id 0 marks a job-wide message, and false means the job is not rescheduled.
                sendMessageToUser(0, Config.broadcastSongBackgroundDownloadComplete)
                jobFinished(params, false)
            }
        }).start()
    }

    private fun doDownload(params: JobParameters, songID: Int) {
        try {
            // Target directory is passed in the job extras
            val downloadLocation = params.extras.get("downloadLocation")
            // The source URL is built from the new song id, while the file name below uses the old
            // one.
            val songURL = URL(MediaUtil.getSongSourceUrl(songID))

            val destinationDirectory = File("$downloadLocation/zionsongs")

            if (!destinationDirectory.exists()) {
                if (!destinationDirectory.mkdirs()) {
                    // Directory could not be created; skip this song
                    return
                }
            }

            // Convert new songID to old songID
            val biUtil = BiDirectionalMapUtil()
            val oldSongID = biUtil.getOldIndex(songID)

            // Local file is named after the old songID
            val destinationFile = File(destinationDirectory, MediaUtil.getLocalAudioFileName(oldSongID))
            FileUtils.copyURLToFile(songURL, destinationFile)

            sendMessageToUser(songID, Config.broadcastSongBackgroundDownloadSuccess)
        } catch (exception: Exception) {
            // Report the error and stop the remaining downloads
            sendMessageToUser(songID, Config.broadcastSongBackgroundDownloadError)
            jobCancelled = true
        }
    }

    private fun sendMessageToUser(songId: Int, broadcastMessage: String) {
        val bundle = Bundle()
        // Receivers read the song id under this key. It is 0 for job-wide messages.
        bundle.putInt("songIdBackgroundDownload", songId)
        val intent = Intent(broadcastMessage)
        intent.putExtras(bundle)
        sendBroadcast(intent)
    }

}
