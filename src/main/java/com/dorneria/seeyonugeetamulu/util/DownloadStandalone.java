/*
 * Downloads one song's MP3 synchronously on the calling thread and reports the result with a
 * Snackbar. doDownload takes a base directory path and a song number as strings and runs
 * downloadSong. downloadSong writes <number>.mp3 into a zionsongs folder under the base path and
 * returns "SUCCESS" or "FAIL", and doDownload passes that status to onPostDownload.
 */
package com.dorneria.seeyonugeetamulu.util;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.dorneria.seeyonugeetamulu.R;
import com.dorneria.seeyonugeetamulu.media.MediaUtil;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class DownloadStandalone {
    private Context context;
    private View snackbarView;

    public DownloadStandalone(Context context, View snackbarView, int resourceLayout) {
        this.context = context;
        this.snackbarView = snackbarView;
    }


    public void doDownload(String... params) {

        // Nothing here catches a params array shorter than two, so that case throws
        // ArrayIndexOutOfBoundsException to the caller.
        String downloadStatus =  downloadSong(params[0], params[1]);
        onPostDownload(downloadStatus);
    }

    protected void onPostDownload(String downloadStatus) {
        if (downloadStatus.equalsIgnoreCase("SUCCESS")) {
            Snackbar.make(snackbarView, R.string.message_download_complete, Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(snackbarView, R.string.message_download_failed, Snackbar.LENGTH_LONG).show();
        }
    }

    public String downloadSong(String... params){

        try {
            // Any exception, including one from a non-integer song number, is printed and turns
            // into "FAIL". The caller is blocked until the copy finishes.
            URL url = new URL(MediaUtil.getSongSourceUrl(Integer.parseInt(params[1])));
            File directory = new File(params[0] + "/zionsongs");
            if (!directory.exists()) {
                if (directory.mkdirs()) {

                    File file = new File(directory,
                            params[1] + ".mp3");
                    FileUtils.copyURLToFile(url, file);
                    return "SUCCESS";
                }
            }
            else {
                File file = new File(directory,
                        params[1] + ".mp3");
                FileUtils.copyURLToFile(url, file);
                return "SUCCESS";
            }
            // Reached only when the folder did not exist and mkdirs failed. This Snackbar is shown
            // before onPostDownload shows the failure message.
            Snackbar.make(snackbarView, R.string.message_unable_to_create_folder, Snackbar.LENGTH_LONG).show();
            return "FAIL";
        } catch (Exception e) {
            e.printStackTrace();
            return "FAIL";
        }
    }


}
