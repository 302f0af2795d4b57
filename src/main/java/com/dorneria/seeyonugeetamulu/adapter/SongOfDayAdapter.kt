/*
 * Shows the song-of-the-day history in a RecyclerView, one row per SongOfHistory entry with its
 * date, title, verse and song number. onBindViewHolder colours the row background and texts from
 * Constants, reformats the stored date and writes the song index as text into a TextView. Tapping
 * a row reads that text back and opens SongDisplayRxSwipeActivity with it as "songIndex". That
 * number view is therefore the only link between a row and the song it opens, so its text must
 * stay a plain integer.
 */
package com.dorneria.seeyonugeetamulu.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dorneria.seeyonugeetamulu.R
import com.dorneria.seeyonugeetamulu.activity.song.SongDisplayRxSwipeActivity
import com.dorneria.seeyonugeetamulu.setup.Constants
import com.dorneria.seeyonugeetamulu.songofday.SongOfDayHistoryUtil

import java.text.DateFormat
import java.text.SimpleDateFormat

class SongOfDayAdapter(val context: Context, val songs: List<SongOfDayHistoryUtil.SongOfHistory>) : RecyclerView.Adapter<SongOfDayAdapter.ViewHolder>() {

    /**
     * Holds one row's views and acts as its own click listener, which is attached to the whole row
     * view.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val songOfDayRowDate: TextView = itemView.findViewById(R.id.songOfDayRowDate)
        val songOfDayRowTitle: TextView = itemView.findViewById(R.id.songOfDayRowTitle)
        val songOfDayRowVerse: TextView = itemView.findViewById(R.id.songOfDayRowVerse)
        val songOfDaySongNumber: TextView = itemView.findViewById(R.id.songOfDaySongNumber)
        val songOfDayRow: ConstraintLayout = itemView.findViewById(R.id.songOfDayRow)

        private val layout: ConstraintLayout = itemView as ConstraintLayout

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            val intent = Intent(v?.context, SongDisplayRxSwipeActivity::class.java)
            // Parses the text that onBindViewHolder wrote, so any change to that text's format
            // breaks the parse.
            intent.putExtra("songIndex", songOfDaySongNumber.text.toString().toInt())
            v?.context?.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false leaves attaching the row to the RecyclerView; the parent is still used to
        // resolve layout params.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.song_of_day_row, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The background's drawable type depends on the row layout. Each branch sets the same
        // colour through the API that type offers, and any other type is left unchanged.
        val drawable = holder.songOfDayRow.background
        when(drawable) {
            is ShapeDrawable -> {
                drawable.paint.color = Constants.COLOR_VOD_BACKGROUND_ITEM
            }
            is GradientDrawable -> {
                drawable.setColor(Constants.COLOR_VOD_BACKGROUND_ITEM)
            }
            is ColorDrawable -> {
                drawable.color = Constants.COLOR_VOD_BACKGROUND_ITEM
            }
        }

        // The stored date is year-month-day text. It is parsed and then re-shown in the device
        // locale's long date style.
        val date = SimpleDateFormat("yyyy-MM-dd").parse(songs[position].date)
        holder.songOfDayRowDate.text = DateFormat.getDateInstance(DateFormat.LONG).format(date)
        holder.songOfDayRowDate.textSize = Constants.FONT_SIZE
        holder.songOfDayRowDate.setTextColor(Constants.COLOR_VOD_TEXT)

        holder.songOfDayRowTitle.text = songs[position].songOfDay.songTitle
        holder.songOfDayRowTitle.textSize = Constants.FONT_SIZE
        holder.songOfDayRowTitle.setTextColor(Constants.COLOR_VOD_TITLE_TEXT)

        holder.songOfDayRowVerse.text = songs[position].songOfDay.songVerse
        holder.songOfDayRowVerse.textSize = Constants.FONT_SIZE
        holder.songOfDayRowVerse.setTextColor(Constants.COLOR_VOD_TEXT)
        // This number is written last and read back by onClick to choose the song to open.
        holder.songOfDaySongNumber.text = songs[position].songOfDay.songIndex.toString()
    }
}
