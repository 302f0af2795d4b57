/*
 * Lists the user's bookmarked songs as a sorted column of buttons, each of which opens that song
 * in the swipe display screen. onCreate reads the language preference, sets up the toolbar with an
 * up button, builds the buttons through displayBookmarks, and wires the floating button to clear
 * every bookmark. displayBookmarks first applies the day/night background. It then makes one
 * button per stored song number, whose tag holds the raw number and whose label comes from the
 * remapped index. The shared songOnClickListener reads that tag back to build the launch intent.
 */
package com.dorneria.seeyonugeetamulu.activity.other

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dorneria.seeyonugeetamulu.activity.R
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity
import com.dorneria.seeyonugeetamulu.setup.BackgroundColorHelper
import com.dorneria.seeyonugeetamulu.setup.Constants
import com.dorneria.seeyonugeetamulu.setup.FontSizeHelper
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil
import com.dorneria.seeyonugeetamulu.setup.roman.RomanSongUtil
import com.dorneria.seeyonugeetamulu.util.SongReader
import com.dorneria.seeyonugeetamulu.util.Store
import com.dorneria.seeyonugeetamulu.util.file.BookmarkFileUtil

class BookmarkActivity : AppCompatActivity() {
    /**
     * Read in onCreate before displayBookmarks runs, since the button labels depend on it; it
     * defaults to Telugu when unset.
     */
    var language: String? = ""
    /**
     * Overwritten on each loop pass, so after displayBookmarks it holds the last bookmark shown,
     * or stays null when there are none.
     */
    internal var songNumber: Int? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bookmark)
        val toolbar = findViewById<Toolbar>(com.dorneria.seeyonugeetamulu.R.id.toolbar)
        toolbar.title = getString(R.string.title_bookmarks)
        setSupportActionBar(toolbar)
        language = PreferenceManager.getDefaultSharedPreferences(this).getString("Language", "Telugu")
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        displayBookmarks()
        val fab = findViewById<FloatingActionButton>(R.id.fab)
        // Clears the store and its file, then restarts this activity with its own intent so the
        // list is rebuilt empty.
        fab.setOnClickListener {
            Store.clearBookmarks()
            BookmarkFileUtil(this).saveBookmarksToFile()
            finish()
            startActivity(intent)
        }
    }

    private fun displayBookmarks() {
        val bookmarkSongsHistoryList = findViewById<LinearLayout>(R.id.historyLayoutList)
        processBackgroundColor()
        // Converts the padding constant from dp to pixels; with a constant of 10 and a density of
        // 2.0, the padding is 20 pixels.
        val leftRightPadding = (Constants.CHAPTER_DISPLAY_PADDING_PIXEL *
            baseContext.resources.displayMetrics.density).toInt()
        val allSongs = Store.getBookmarkList()
        // Sorted ascending so the buttons appear in numeric song order.
        allSongs.sort()
        for (songNumber in allSongs) {
            this.songNumber = songNumber
            val b = Button(this)
            b.setTextSize(FontSizeHelper().getFontSize(baseContext).toFloat())
            b.setPadding(leftRightPadding, 30, leftRightPadding, 30)
            // The label uses the mapped index, while the tag and the intent keep the stored
            // number.
            val songNumberIndex = BiDirectionalMapUtil().getNewIndex(
                this.songNumber!!
            )
            b.text = RomanSongUtil().getDisplayString(songNumberIndex, language)
            b.transformationMethod = null
            b.setTextColor(Constants.BOOKMARK_TEXT_COLOR)
            Constants.setFont(b)
            b.background.setColorFilter(Constants.BOOKMARK_BUTTON_COLOR, PorterDuff.Mode.MULTIPLY)
            b.setOnClickListener(songOnClickListener)
            b.tag = this.songNumber
            bookmarkSongsHistoryList.addView(b)
        }
    }

    /**
     * Reads the song number back from the tag set in displayBookmarks. It passes that number and
     * its index-of-index to the song display screen as extras.
     */
    private val songOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        val songNumber = v.tag as Int
        val intent = Intent(v.context, SongDisplayRxSwipeActivity::class.java)
        intent.putExtra("songIndex", songNumber)
        intent.putExtra("indexOfIndex", SongReader.getSongIndexOfIndex(songNumber))
        startActivity(intent)
    }

    /**
     * The DayNight preference, false when unset, is handed to the helper before the scroll view
     * takes its background from Constants.
     */
    private fun processBackgroundColor() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val enabled = prefs.getBoolean("DayNight", false)
        /* Set colors for the bookmark display */BackgroundColorHelper().processBackgroundColorForBookmarks(
            enabled
        )
        val scrollView = findViewById<ScrollView>(R.id.bookmark_scroll_view)
        scrollView.setBackgroundColor(Constants.BOOKMARK_DISPLAY_BACKGROUND_COLOR)
    }

    // Menu code ------------------------------------------------
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_bookmarks, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled = true
        // Only the up button is handled here, and it closes the screen; every other item returns
        // the superclass result.
        when (item.itemId) {
            android.R.id.home -> finish()
            else -> handled = super.onOptionsItemSelected(item)
        }
        return handled
    }
}
