package com.dorneria.seeyonugeetamulu.activity.settings

import android.os.Bundle
import android.preference.PreferenceActivity

import com.dorneria.seeyonugeetamulu.activity.R

/**
 * Edits the default shared preferences that the screens read: "Language", "DayNight", "FontSize"
 * and "ShuffleListenSongs".
 */
class SettingsActivity : PreferenceActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        addPreferencesFromResource(R.xml.preferences)
    }
}
