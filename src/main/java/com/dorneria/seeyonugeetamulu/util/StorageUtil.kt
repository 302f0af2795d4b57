/*
 * Tells callers whether shared external storage is mounted and can be written to.
 */
package com.dorneria.seeyonugeetamulu.util

import android.os.Environment

class StorageUtil {

    /* Checks if external storage is available for read and write */
    fun isExternalStorageAvailableAndWritable(): Boolean {
        val state = Environment.getExternalStorageState()

        val mExternalStorageAvailable: Boolean
        val mExternalStorageWriteable: Boolean
        // Only MEDIA_MOUNTED gives true. Read-only media counts as available but not writable, so
        // it still returns false.
        if (Environment.MEDIA_MOUNTED == state) {
            mExternalStorageAvailable = true
            mExternalStorageWriteable = true
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY == state) {
            mExternalStorageAvailable = true
            mExternalStorageWriteable = false
        } else {
            mExternalStorageAvailable = false
            mExternalStorageWriteable = false
        }
        return mExternalStorageAvailable && mExternalStorageWriteable
    }
}
