/*
 * Reads the font size from the default shared preferences, falling back to Constants.FONT_SIZE
 * when the stored string is blank.
 */
package com.dorneria.seeyonugeetamulu.setup

import android.content.Context
import android.preference.PreferenceManager

import org.apache.commons.lang3.StringUtils

class FontSizeHelper {

    fun getFontSize(context: Context): Int {
        val sharedPref = PreferenceManager.getDefaultSharedPreferences(context)
        val fontSizeString = sharedPref.getString("FontSize", "20")
        val fontSizeInt: Int
        if (StringUtils.isNotBlank(fontSizeString)) {
            // The !! cannot fail after the blank check, because isNotBlank rejects null; a
            // non-numeric value makes parseInt throw NumberFormatException.
            fontSizeInt = Integer.parseInt(fontSizeString!!)
        } else {
            fontSizeInt = Constants.FONT_SIZE.toInt()
        }
        return fontSizeInt
    }
}
