/*
 * Shows a fixed help text for the song display screen as a column of TextViews under a toolbar,
 * and keeps the screen on while it is open. onCreate sets up the toolbar and then calls
 * displayHelpInfo, which turns each helpText entry, in order, into one row. Rows that contain one
 * of three heading labels are styled as green italic headings; all other rows are white and plain.
 */
package com.dorneria.seeyonugeetamulu.activity.help

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.dorneria.seeyonugeetamulu.activity.R
import com.dorneria.seeyonugeetamulu.setup.Constants

class SongDisplayHelpInfoActivity : AppCompatActivity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_index_help_info)
        // The flag holds only while this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val toolbar = findViewById<Toolbar>(R.id.toolbar_song_display)
        toolbar.title = getString(R.string.title_song_display_index_help)
        setSupportActionBar(toolbar)
        displayHelpInfo()
    }

    private fun displayHelpInfo() {
        val helpInfoScrollView = findViewById<ScrollView>(R.id.help_info_scroll_view)
        helpInfoScrollView.setBackgroundColor(Color.BLACK)
        val tvHeading = findViewById<TextView>(R.id.help_heading)
        tvHeading.gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL
        tvHeading.textSize = Constants.FONT_SIZE.toFloat()
        val infoLayout = findViewById<LinearLayout>(R.id.help_info_layout)
        // Empty strings in helpText still produce a row, which gives a blank line between
        // sections.
        for (i in helpText.indices) {
            val helpInfo = TextView(this)
            helpInfo.gravity = Gravity.LEFT + Gravity.CENTER_VERTICAL
            helpInfo.text = helpText[i]
            helpInfo.textSize = Constants.FONT_SIZE.toFloat()
            helpInfo.setPadding(26, 0, 26, 0)
            helpInfo.setTextIsSelectable(true)
            // The check uses contains, so any entry that holds one of these labels is styled as a
            // heading, not just the exact heading line. The labels must match the helpText
            // wording, or that heading is shown in plain white.
            if (helpText[i].contains("Song Display:")
                || helpText[i].contains("Delete Song:")
                || helpText[i].contains("Stop Play:")
            ) {
                helpInfo.setTextColor(Color.parseColor("#00FF00"))
                helpInfo.setTypeface(null, Typeface.ITALIC)
            } else {
                helpInfo.setTextColor(Color.WHITE)
                helpInfo.setTypeface(null, Typeface.NORMAL)
            }
            infoLayout.addView(helpInfo)
        }
    }

    companion object {
        /**
         * Order here is display order: each heading entry is followed by its dash-prefixed lines.
         * A new section needs its label added to the check in displayHelpInfo to be highlighted.
         */
        internal var helpText = arrayOf(
            "Song Display:",
            "- Swipe LEFT to go to next song.",
            "- Swipe RIGHT to go to previous song.",
            "- Bookmark any song by touching star.",
            "- Remove previously bookmarked song by touching star.",
            "- Touch back button to go to previous screen.",
            "- If Song has mp3 you can play song.",
            "- Internet connection is needed to download mp3 file.",
            "- If song is playing media controls would show up to stop/pause etc.",
            "- If you notice any errors please let us know.",
            "",
            "Stop Play:",
            "- When song is playing touch to stop playing.",
            "",
            "Delete Song:",
            "- If mp3 file is corrupted, song would not play. Touch to delete " +
                "downloaded mp3 file and Try play again.",
            "- If mp3 file is partly downloaded, part of song would play. " +
                "This would happen when internet connection is dropped while " +
                "downloading a song." +
                " Touch to delete downloaded mp3 file and Try play again."
        )
    }
}
