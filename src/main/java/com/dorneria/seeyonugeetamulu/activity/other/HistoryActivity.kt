/*
 * Lists the songs the user has viewed, newest first, as buttons that open each song, and offers a
 * button that empties the list. displayHistory reads the entries from Store and parses each
 * comma-separated number and timestamp. It looks up a display title through BiDirectionalMapUtil
 * and RomanSongUtil, in the language read from preferences in onCreate, and adds one themed button
 * per entry. processBackgroundColor stores the theme colors in shared fields of Constants that the
 * button styling reads, so it must run before any button is built. Tapping a button hands the song
 * number kept in its tag to the song display screen.
 */
package com.dorneria.seeyonugeetamulu.activity.other

import android.content.Intent
import android.graphics.Color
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
import com.dorneria.seeyonugeetamulu.setup.Constants
import com.dorneria.seeyonugeetamulu.setup.FontSizeHelper
import com.dorneria.seeyonugeetamulu.setup.reorder.BiDirectionalMapUtil
import com.dorneria.seeyonugeetamulu.setup.roman.RomanSongUtil
import com.dorneria.seeyonugeetamulu.util.SongReader
import com.dorneria.seeyonugeetamulu.util.Store
import com.dorneria.seeyonugeetamulu.util.file.HistoryFileUtil

import org.joda.time.format.DateTimeFormat

class HistoryActivity : AppCompatActivity() {

    /**
     * Overwritten for each entry in displayHistory, so afterwards it holds the number of the last
     * entry processed, which is the oldest one.
     */
    internal var songNumber: Int? = null
    var language: String?  = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        val toolbar = findViewById<Toolbar>(com.dorneria.seeyonugeetamulu.R.id.toolbar)
        toolbar.title = getString(R.string.title_history)
        setSupportActionBar(toolbar)

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        // Falls back to Telugu when no language preference is stored; RomanSongUtil uses it to
        // pick the title text.
        language = sharedPref.getString("Language", "Telugu")

        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }

        // Display history
        displayHistory()

        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            // Clears the history in memory and writes the empty state to file. It then restarts
            // this activity with its own intent, so the list is rebuilt empty.
            Store.clearHistory()
            HistoryFileUtil(this).saveHistoryToFile()
            finish()
            startActivity(intent)
        }
    }
    private fun displayHistory() {

        val ll = findViewById<LinearLayout>(R.id.historyLayoutList)

        processBackgroundColor()

        // Converts the constant from dp to pixels; for example, 12 at a density of 2.5 gives 30
        // pixels, truncated toward zero.
        val leftRightPadding = (Constants.CHAPTER_DISPLAY_PADDING_PIXEL * baseContext.resources.displayMetrics.density).toInt()
        val historySongList = Store.getHistorySongList()

        // Newest entries are at the end, so walk the list backwards
        val iterator = historySongList.listIterator(historySongList.size)
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        val format = DateTimeFormat.forPattern("MMMM dd hh:mm a")

        while (iterator.hasPrevious()) {
            val button = Button(this)

            val fontSizeHelper = FontSizeHelper()
            button.textSize = fontSizeHelper.getFontSize(baseContext).toFloat()
            button.setPadding(leftRightPadding, 30, leftRightPadding, 30)
            // Each entry must hold the song number first and the timestamp second. A non-numeric
            // number or a missing second field makes parsing throw. Trailing empty fields are
            // dropped.
            val songDetailArray = iterator.previous().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            songNumber = Integer.parseInt(songDetailArray[0])
            // Fetch title for the song from title list
            val biDirectionalMapUtil = BiDirectionalMapUtil()
            // The title is looked up with the mapped index, while the button tag keeps the
            // unmapped number from the entry.
            val newIndex = biDirectionalMapUtil.getNewIndex(songNumber!!)
            val song = RomanSongUtil().getDisplayString(newIndex, language)
            val date = formatter.parseDateTime(songDetailArray[1])

            button.text = song + "\n" + format.print(date)
            // Clearing the transformation method stops the button from showing the title in its
            // default all-caps style.
            button.transformationMethod = null
            button.setTextColor(Constants.HISTORY_TEXT_COLOR)
            Constants.setFont(button)
            // MULTIPLY tints the button's existing background drawable with the theme color
            // instead of replacing the drawable.
            button.background.setColorFilter(Constants.HISTORY_BUTTON_COLOR, PorterDuff.Mode.MULTIPLY)

            button.setOnClickListener(songOnClickListener)
            button.tag = songDetailArray[0]
            ll.addView(button)
        }

    }

    private val songOnClickListener = View.OnClickListener {v ->
        // Switch to the song display activity
        val parameters = v.tag as String
        val songIndex = Integer.parseInt(parameters)
        val displayIntent = Intent(v.context, SongDisplayRxSwipeActivity::class.java)
        displayIntent.putExtra("songIndex", songIndex)
        // Besides the song number, the intent carries the position that SongReader returns for it,
        // under the key indexOfIndex.
        displayIntent.putExtra("indexOfIndex", SongReader.getSongIndexOfIndex(songIndex))
        startActivity(displayIntent)
    }

    private fun processBackgroundColor() {
        val isNight: Boolean
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)

        // Set background
        isNight = sharedPref.getBoolean("DayNight", false)
        // True selects a white background with light gray buttons and black text. False, the
        // default, selects black with dark gray buttons and white text.
        if (isNight) {
            Constants.HISTORY_DISPLAY_BACKGROUND_COLOR = Color.WHITE
            Constants.HISTORY_BUTTON_COLOR = Color.LTGRAY
            Constants.HISTORY_TEXT_COLOR = Color.BLACK
        } else {
            Constants.HISTORY_DISPLAY_BACKGROUND_COLOR = Color.BLACK
            Constants.HISTORY_BUTTON_COLOR = Color.DKGRAY
            Constants.HISTORY_TEXT_COLOR = Color.WHITE
        }

        val sv = findViewById<ScrollView>(R.id.history_scroll_view)
        sv.setBackgroundColor(Constants.HISTORY_DISPLAY_BACKGROUND_COLOR)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_history, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            // Up navigation closes this screen and reports the item as handled without calling the
            // superclass.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
