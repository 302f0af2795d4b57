/*
 * Shows a list of past songs of the day in a RecyclerView, themed by the DayNight preference.
 * onCreate first writes four colors into shared fields of Constants and then paints the layout. It
 * then loads the list from the app's assets for today's date and hands it to SongOfDayAdapter.
 */
package com.dorneria.seeyonugeetamulu.activity.other

import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorneria.seeyonugeetamulu.activity.R
import com.dorneria.seeyonugeetamulu.adapter.SongOfDayAdapter
import com.dorneria.seeyonugeetamulu.setup.Constants
import com.dorneria.seeyonugeetamulu.songofday.SongOfDayHistoryUtil

import org.joda.time.LocalDate

class SongOfDayActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_song_of_day)
        setSupportActionBar(findViewById(R.id.toolbar))

        val isNight: Boolean
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(baseContext)
        isNight = sharedPref.getBoolean("DayNight", false)
        // True selects white items on a light gray layout with black text and blue titles. False,
        // the default, selects black items on dark gray with white text and green titles. All four
        // colors are set before the adapter is created.
        if (isNight) {
            Constants.COLOR_VOD_BACKGROUND_ITEM = Color.WHITE
            Constants.COLOR_VOD_BACKGROUND_LAYOUT = Color.LTGRAY
            Constants.COLOR_VOD_TEXT = Color.BLACK
            Constants.COLOR_VOD_TITLE_TEXT = Color.BLUE
        } else {
            Constants.COLOR_VOD_BACKGROUND_ITEM = Color.BLACK
            Constants.COLOR_VOD_BACKGROUND_LAYOUT = Color.DKGRAY
            Constants.COLOR_VOD_TEXT = Color.WHITE
            Constants.COLOR_VOD_TITLE_TEXT = Color.GREEN
        }

        val songOfDayLayout = findViewById<ConstraintLayout>(R.id.vodLayout)
        songOfDayLayout.setBackgroundColor(Constants.COLOR_VOD_BACKGROUND_LAYOUT)

        // Get song of the Day
        val songOfDayHistoryList = SongOfDayHistoryUtil().getPastSongsOfDay(assets, LocalDate.now())

        findViewById<RecyclerView>(R.id.song_of_day_list).setBackgroundColor(Constants.COLOR_VOD_BACKGROUND_LAYOUT)
        findViewById<RecyclerView>(R.id.song_of_day_list).layoutManager = LinearLayoutManager(this)
        // The list is computed once in onCreate and passed whole to the adapter along with the
        // base context. The LinearLayoutManager set just before lays the items out vertically.
        findViewById<RecyclerView>(R.id.song_of_day_list).adapter = SongOfDayAdapter(baseContext, songOfDayHistoryList)

        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
