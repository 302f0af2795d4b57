/*
 * Downloads one song's MP3 on an AsyncTask worker thread and reports the outcome with a Snackbar
 * once the task finishes. execute takes a base directory path and a song number as strings.
 * doInBackground passes them to downloadSong, which writes <number>.mp3 into a zionsongs folder
 * under the base path. onPostExecute then turns the "SUCCESS" or "FAIL" result into a message.
 */
package com.dorneria.seeyonugeetamulu.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.dorneria.seeyonugeetamulu.R;
import com.dorneria.seeyonugeetamulu.media.MediaUtil;

import java.io.File;
import java.net.URL;

import org.apache.commons.io.FileUtils;

public class DownloadAsyncTaskStandalone  extends AsyncTask<String,Integer,String> {
    private Context context;
    private View snackbarView;

    public DownloadAsyncTaskStandalone(Context context, View snackbarView, int resourceLayout) {
        this.context = context;
        this.snackbarView = snackbarView;
    }


    @Override
    protected String doInBackground(String... params) {

        try {
            // Fewer than two params throws ArrayIndexOutOfBoundsException here, and the catch
            // turns that into "FAIL".
            return downloadSong(params[0], params[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return "FAIL";
        }
    }

    @Override
    protected void onPostExecute(String downloadStatus) {
        // Any status other than SUCCESS, compared ignoring case, shows the failure message.
        if (downloadStatus.equalsIgnoreCase("SUCCESS")) {
            Snackbar.make(snackbarView, R.string.message_download_complete, Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(snackbarView, R.string.message_download_failed, Snackbar.LENGTH_LONG).show();
        }
    }

    private String downloadSong(String... params){

        try {
            // A song number that is not an integer, a network error or a write error all end in
            // the catch and return "FAIL". copyURLToFile replaces an existing file of the same
            // name.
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
            // Reached only when the folder was missing and mkdirs failed.
            Snackbar.make(snackbarView, R.string.message_unable_to_create_folder, Snackbar.LENGTH_LONG).show();
            return "FAIL";
        } catch (Exception e) {
            return "FAIL";
        }
    }


}
