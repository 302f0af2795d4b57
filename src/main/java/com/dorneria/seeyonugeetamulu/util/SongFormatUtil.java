/*
 * Turns one raw song line per call into a styled SpannableString and a verse flag, choosing the
 * treatment from the line's prefix. The instance keeps state across calls: whether the pallavi,
 * anu pallavi and English pallavi labels were already shown, and the last vachanamu numbers seen.
 * Only the first line of each section therefore gets a label or number, and later lines get a
 * space indent. Calls must come in the song's line order, and the constructor's values set the
 * starting state. Which label resource is used depends on RomanSongUtil.isTeluguOrTeluguAndRoman
 * for the given language.
 */
package com.dorneria.seeyonugeetamulu.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;

import com.dorneria.seeyonugeetamulu.R;
import com.dorneria.seeyonugeetamulu.model.SongFormat;
import com.dorneria.seeyonugeetamulu.setup.roman.RomanSongUtil;

import org.apache.commons.lang3.StringUtils;

public class SongFormatUtil {

    Context context;
    /**
     * Each display flag becomes true once its label or number has been written. The previous and
     * current numbers hold the last numeric vachanamu read from "s" and "engsta" lines
     * respectively.
     */
    boolean pallaviDisplay;
     boolean englishPallaviDisplay=false;
    boolean englishVachanamuDisplay=false;
    boolean vachanamuDisplay;
    boolean anuPallaviDisplay;
     int englishPreviousVachanamu = 0;
      int englishVachanamu = 0;
    int previousVachanamu;
    int vachanamu;
    String language;


    public SongFormatUtil(Context context, boolean pallaviDisplay, boolean anuPallaviDisplay, boolean vachanamuDisplay, int previousVachanamu, int vachanamu, boolean englishPallaviDisplay,  boolean englishVachanamuDisplay, int englishPreviousVachanamu, int englishVachanamu, String language) {
       this.context = context;
        this.pallaviDisplay = pallaviDisplay;
        this.anuPallaviDisplay = anuPallaviDisplay;
        this.vachanamuDisplay = vachanamuDisplay;
        this.previousVachanamu = previousVachanamu;
        this.vachanamu = vachanamu;
        this.englishPallaviDisplay = englishPallaviDisplay;
        this.englishVachanamuDisplay = englishVachanamuDisplay;
        this.englishPreviousVachanamu = englishPreviousVachanamu;
        this.englishVachanamu = englishVachanamu;
        this.language = language;
    }

    /**
     * Prefixes are tested in this order: "v:", "c:", "ec:", "s", "ch:", "engch:", "engsta",
     * "ench:". Any line starting with 's' is taken by the "s" branch, so a new prefix beginning
     * with 's' must be tested before it. A line with no known prefix returns a null
     * SpannableString with verse false, and only "v:" lines return verse true.
     */
    public SongFormat formatSongLine(String songLine){
        SongFormat songFormat = new SongFormat();
        SpannableString spannableString = null;
        boolean verse = true;
        if(songLine.startsWith("v:")){
            songLine = songLine.substring(2);
            spannableString = new SpannableString(songLine);
            spannableString.setSpan(new TextAppearanceSpan(context,
                    R.style.verse), 0, songLine.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        else if(songLine.startsWith("c:")){
            songLine = songLine.substring(2);
            verse = false;
            // Only the first "c:" line gets the pallavi label; setting the flag here makes every
            // later one indented.
            if(!pallaviDisplay){
                pallaviDisplay = true;
                if(new RomanSongUtil().isTeluguOrTeluguAndRoman(language)){
                    songLine = context.getResources().getString(R.string.pallavi) + " " + songLine;
                }
                else {
                    songLine = context.getResources().getString(R.string.roman_pallavi) + " " + songLine;
                }
                spannableString = new SpannableString(songLine);
                // The label spans use fixed offsets: characters 0 to 7 get the label style and the
                // text from 8 on gets the text style. A label of 7 characters plus its space
                // splits exactly, while a label of another length moves the boundary.
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.pallavi), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.other), 8, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {
                if(new RomanSongUtil().isTeluguOrTeluguAndRoman(language)) {
                    // Later lines get a space indent instead of the label, with a longer run when
                    // the Roman label is used.
                    songLine = "           " + songLine;
                }
                else{
                    songLine = "              " + songLine;
                }
                spannableString = new SpannableString(songLine);
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.other), 0, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        else if(songLine.startsWith("ec:")){
            songLine = songLine.substring(3);
            verse = false;
            if(!anuPallaviDisplay){
                anuPallaviDisplay = true;

                if(new RomanSongUtil().isTeluguOrTeluguAndRoman(language)){
                    songLine = context.getResources().getString(R.string.anu_pallavi) + " " + songLine;
                }
                else {
                    songLine = context.getResources().getString(R.string.roman_anu_pallavi) + " " + songLine;
                }

                spannableString = new SpannableString(songLine);
                // Same fixed-offset split as the pallavi label, at 10 and 11, which fits a
                // 10-character label plus its space.
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.anu_pallavi), 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.other), 11, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {

                songLine = "                    " + songLine;

                spannableString = new SpannableString(songLine);
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.other), 0, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        else if(songLine.startsWith("s")){
            // The vachanamu is the text between the leading 's' and the first '.', and the line
            // text is what follows that '.'. A line without a '.' makes substring throw
            // StringIndexOutOfBoundsException.
            String singleVachanamu = songLine.substring(1,songLine.indexOf("."));
            songLine = songLine.substring(songLine.indexOf(".")+1);
            verse = false;
            // A number different from the last one starts a new vachanamu and shows its number,
            // while the same number only indents. A non-numeric value, such as the empty string in
            // "s.text", leaves the flags as they were. For "s1.A", "s1.B", "s2.C" the output is
            // "1. A", an indented "B", then "2. C".
            if(StringUtils.isNumeric(singleVachanamu)){
                vachanamu = Integer.parseInt(singleVachanamu);
                if(vachanamu != previousVachanamu){
                    vachanamuDisplay = false;
                    previousVachanamu = vachanamu;
                }
                else {
                    vachanamuDisplay = true;
                }
            }
            if(!vachanamuDisplay){

                songLine = singleVachanamu + ". "  + songLine;
                spannableString = new SpannableString(songLine);
                // The number and its dot get the stanza style and the text after the space the
                // text style. For "2. Line", "2." and "Line"; for "10. Line", "10." and "Line".
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.vachanamu), 0, singleVachanamu.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.other), singleVachanamu.length() + 2, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Set after the number is written, so a following non-numeric line is indented
                // rather than given the number again.
                vachanamuDisplay = true;
            }
            else {
                // A one-character number gets a shorter indent than a longer one.
                if(singleVachanamu.length()==1) {
                    songLine = "    " + songLine;
                }
                else {
                    songLine = "      " + songLine;
                }
                spannableString = new SpannableString(songLine);
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.other), 0, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        else if(songLine.startsWith("ch:")){
            // "ch:" and "ench:" lines are always indented with no label and change no state.
            songLine = songLine.substring(3);
            songLine = "     " + songLine;
            spannableString = new SpannableString(songLine);
            spannableString.setSpan(new TextAppearanceSpan(context,
                    R.style.other), 0, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            verse = false;
        }
       else if(songLine.startsWith("engch:")){
            songLine = songLine.substring(6);
            verse = false;
            // The English pallavi label uses the same 0 to 7 and 8 offsets as the pallavi label.
            if(!englishPallaviDisplay){
                englishPallaviDisplay = true;
                songLine = context.getResources().getString(R.string.english_pallavi) + " " + songLine;
                spannableString = new SpannableString(songLine);
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.pallavi), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.other), 8, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else {

               songLine = "               " + songLine;
                spannableString = new SpannableString(songLine);
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.other), 0, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        else if(songLine.startsWith("engsta")){
            // Works like the "s" branch, but the number starts after the six-character "engsta"
            // prefix and the English fields track it.
            String singleVachanamu = songLine.substring(6,songLine.indexOf("."));
            songLine = songLine.substring(songLine.indexOf(".")+1);
            verse = false;
            if(StringUtils.isNumeric(singleVachanamu)){
                englishVachanamu = Integer.parseInt(singleVachanamu);
                if(englishVachanamu != englishPreviousVachanamu){
                    englishVachanamuDisplay = false;
                    englishPreviousVachanamu = englishVachanamu;
                }
                else {
                    englishVachanamuDisplay = true;
                }
            }
            if(!englishVachanamuDisplay){

                songLine = singleVachanamu + ". "  + songLine;
                spannableString = new SpannableString(songLine);
                // These offsets are fixed at 2 and 3 rather than following the number's length.
                // "3. Text" styles "3." and "Text", while "12. Text" gives "12" the vachanamu
                // style, the '.' neither style and " Text" the text style.
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.vachanamu), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.other), 3, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                englishVachanamuDisplay = true;
            }
            else {
                if(singleVachanamu.length()==1) {
                    songLine = "    " + songLine;
                }
                else {
                    songLine = "      " + songLine;
                }
                spannableString = new SpannableString(songLine);
                spannableString.setSpan(new TextAppearanceSpan(context,
                        R.style.other), 0, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        else if(songLine.startsWith("ench:")){
            songLine = songLine.substring(5);
            songLine = "     " + songLine;
            spannableString = new SpannableString(songLine);
            spannableString.setSpan(new TextAppearanceSpan(context,
                    R.style.other), 0, songLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            verse = false;
        }
        else {
            verse = false;
        }

        songFormat.setSpannableString(spannableString);
        songFormat.setVerse(verse);

        return songFormat;
    }
}
