/*
 * Opens a song in a separate Siyyon Ke Geet app through an explicit component intent. It passes
 * the background and font settings along with the song index. If that app cannot be resolved, it
 * shows an install request dialog.
 */
package com.dorneria.seeyonugeetamulu.util

import android.app.FragmentManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color

import com.dorneria.seeyonugeetamulu.activity.dialog.SiyyonKeGeetInstallRequestDialogFragment
import com.dorneria.seeyonugeetamulu.setup.Constants

object StartSiyyonKeGeetUtil {

    fun displaySiyyonKeGeetSong(
        context: Context, fragmentManager: FragmentManager, songIndex: Int,
        fontSize: Int
    ) {

        try {
            val intent = Intent()
            val componentName = ComponentName(
                Constants.SIYYON_KE_GEET_PACKAGE,
                Constants.SIYYON_KE_GEET_ACTIVITY
            )
            intent.component = componentName
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("FROM_SEEYONU_GEETAMULU", true)

            if (Constants.SONG_DISPLAY_BACKGROUND_COLOR == Color.WHITE)
                intent.putExtra("BACKGROUND_COLOR_WHITE", true)
            else
                intent.putExtra("BACKGROUND_COLOR_WHITE", false)

            intent.putExtra("FONT_SIZE_SONG_DISPLAY", fontSize)

            // songIndex is passed through unchanged, with no bounds check here.
            intent.putExtra("songIndex", songIndex)

            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val dialogFragment =
                SiyyonKeGeetInstallRequestDialogFragment()
            dialogFragment.setContext(context)
            dialogFragment.show(fragmentManager, "Download Request")
        } catch (e: Exception) {
        }

    }

}
