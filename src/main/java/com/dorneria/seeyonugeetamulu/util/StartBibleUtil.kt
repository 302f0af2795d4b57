/*
 * Opens a chapter in a separate Telugu Bible app through an explicit component intent. It passes
 * the current display settings and the book, chapter and verse of one song verse. If that app is
 * not installed, it shows an install request dialog instead.
 */
package com.dorneria.seeyonugeetamulu.util

import android.app.FragmentManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color

import com.dorneria.seeyonugeetamulu.activity.dialog.BibleAppInstallRequestDialogFragment
import com.dorneria.seeyonugeetamulu.setup.Constants

object StartBibleUtil {

    fun startReadChapterActivity(
        context: Context, fragmentManager: FragmentManager, verseCount: Int,
        fontSize: Int
    ) {

        try {
            val intent = Intent()
            val componentName = ComponentName(
                Constants.TELUGU_BIBLE_PACKAGE,
                Constants.TELUGU_BIBLE_ACTIVITY
            )
            intent.component = componentName
            // Starting an activity from a context that is not an Activity requires NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("FROM_SEEYONU_GEETAMULU", true)

            // Only an exactly white background sends true; every other color sends false.
            if (Constants.SONG_DISPLAY_BACKGROUND_COLOR == Color.WHITE)
                intent.putExtra("BACKGROUND_COLOR_WHITE", true)
            else
                intent.putExtra("BACKGROUND_COLOR_WHITE", false)

            intent.putExtra("FONT_SIZE_SONG_DISPLAY", fontSize)

            // verseCount is 1-based, so 1 reads element 0. If verseCount is out of range, an
            // exception is thrown before startActivity, and the generic catch below silently
            // swallows it.
            intent.putExtra("KEY_BOOK_NUMBER", Constants.getSongVerses()[verseCount - 1].book)
            intent.putExtra("KEY_WELCOME_MSG", Constants.getSongVerses()[verseCount - 1].chapter)
            intent.putExtra(
                "KEY_CHAPTER_VERSE",
                Constants.getSongVerses()[verseCount - 1].verse
            )

            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            val dialogFragment =
                BibleAppInstallRequestDialogFragment()
            // The dialog is given the context before it is shown.
            dialogFragment.setContext(context)
            dialogFragment.show(fragmentManager, "Download Request")
        } catch (e: Exception) {
        }

    }

}
