package com.dorneria.seeyonugeetamulu.activity.util

import android.content.Context
import android.content.Intent

import com.dorneria.seeyonugeetamulu.activity.R
import com.dorneria.seeyonugeetamulu.setup.Constants

/**
 * Shares a note about the app, with its store link, through the share chooser.
 */
class ShareUtil {

    fun shareApp(context: Context) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name_telugu))
        sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text) +
                " https://play.google.com/store/apps/details?id=" + Constants.packageName)
        val chooser = Intent.createChooser(sharingIntent, context.getString(R.string.share_app))
        // The context may be a base context rather than an activity.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
