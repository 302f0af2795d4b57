/*
 * Holds one piece of styled song text together with a flag marking whether that piece is a verse,
 * set and read through plain accessors.
 */
package com.dorneria.seeyonugeetamulu.model;

import android.text.SpannableString;

/**
 * All the song attributes
 */
public class SongFormat {
    SpannableString spannableString;
    boolean verse;

    public SpannableString getSpannableString() {
        return spannableString;
    }

    public void setSpannableString(SpannableString spannableString) {
        this.spannableString = spannableString;
    }

    public boolean isVerse() {
        return verse;
    }

    public void setVerse(boolean verse) {
        this.verse = verse;
    }
}
