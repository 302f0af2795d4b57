/*
 * Shows a feedback screen with a styled thank-you card and lets the user send feedback by email
 * from a floating button. onCreate inflates the layout, stores the root view, sets up the toolbar,
 * then calls displayFeedbackView. That method first paints the background through
 * processBackgroundColor and then styles the card and texts. The root view and the snackbar anchor
 * are lateinit fields filled during onCreate, so the color step and sendEmail depend on that
 * order. The chosen background color is also written into a shared field of Constants.
 */
package com.dorneria.seeyonugeetamulu.activity.other

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.dorneria.seeyonugeetamulu.activity.R
import com.dorneria.seeyonugeetamulu.setup.Constants

class FeedbackActivity : AppCompatActivity() {

    /**
     * Anchor for the error snackbar; it is assigned at the end of displayFeedbackView, so it is
     * set before the button can trigger sendEmail.
     */
    private lateinit var snackBarView: View
    lateinit var view: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feeback)
        // Must be assigned before displayFeedbackView runs, because processBackgroundColor reads
        // this lateinit field and would throw if it were still unset.
        view = findViewById(R.id.feedback_main_layout)
        val toolbar = findViewById<Toolbar>(com.dorneria.seeyonugeetamulu.R.id.toolbar)
        toolbar.title = "Feedback"
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setHomeButtonEnabled(true)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        displayFeedbackView()
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            sendEmail()
        }
    }

    private fun displayFeedbackView() {

        processBackgroundColor()

        val cv = findViewById<CardView>(R.id.cardview_feedback)
        // Outline clipping and elevation exist only from API 21; on older devices the card instead
        // turns off its corner-overlap padding.
        if (Build.VERSION.SDK_INT >= 21) {
            cv.clipToOutline = true
            cv.elevation = 50f
        } else {
            @Suppress("DEPRECATION")
            cv.preventCornerOverlap = false
        }

        val heading = findViewById<TextView>(R.id.heading_feedback)
        heading.gravity = Gravity.CENTER
        heading.textSize = 25f

        val feedbackMessageThankYou = findViewById<TextView>(R.id.feedback_message_thankyou)
        feedbackMessageThankYou.gravity = Gravity.CENTER
        feedbackMessageThankYou.setPadding(26, 10, 26, 10)
        feedbackMessageThankYou.textSize = 20f
        Constants.setFont(feedbackMessageThankYou)

        val feedbackMessageVerse = findViewById<TextView>(R.id.feedback_message_verse)
        feedbackMessageVerse.gravity = Gravity.CENTER
        feedbackMessageVerse.setPadding(26, 10, 26, 10)
        feedbackMessageVerse.textSize = 20f
        Constants.setFont(feedbackMessageVerse)

        // The verse goes through Constants.setText instead of being set directly, and only after
        // the font has been applied.
        Constants.setText(feedbackMessageVerse, getString(R.string.feedback_message_verse_english))

        snackBarView = findViewById(R.id.snackbarPosition)
    }

    private fun processBackgroundColor() {
        val isNight: Boolean
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(this)

        // Set background
        isNight = sharedPref.getBoolean("DayNight", false)
        // A true DayNight preference gives a white background. False, which is also the default
        // when the key is missing, gives black.
        if (isNight) {
            Constants.FEEDBACK_DISPLAY_BACKGROUND_COLOR = Color.WHITE
        } else {
            Constants.FEEDBACK_DISPLAY_BACKGROUND_COLOR = Color.BLACK
        }
        view.setBackgroundColor(Constants.FEEDBACK_DISPLAY_BACKGROUND_COLOR)
    }

    private fun sendEmail() {
        val emailIntent = Intent(android.content.Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        // EXTRA_EMAIL expects an array of addresses, here holding the single address from
        // resources.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(getResources().getString(R.string.feedback_email_address)))
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name_telugu) + " app feedback")
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Thank You!")

        // If no app can handle the chooser, the exception is caught and a long snackbar shows the
        // error instead of crashing the screen.
        try {
            startActivity(Intent.createChooser(emailIntent, "Send mail..."))
        } catch (ex: ActivityNotFoundException) {
            Snackbar.make(snackBarView, R.string.email_client_error, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_feedback, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            // Up navigation closes this screen but still passes the item to the superclass and
            // returns its result.
            android.R.id.home -> {
                finish()
                return super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
