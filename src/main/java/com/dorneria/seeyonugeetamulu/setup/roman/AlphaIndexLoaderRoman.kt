package com.dorneria.seeyonugeetamulu.setup.roman

import com.google.common.collect.ImmutableBiMap
import com.dorneria.seeyonugeetamulu.setup.reorder.AlphaIndexLoader
import com.dorneria.seeyonugeetamulu.setup.reorder.ReorderConfig

class AlphaIndexLoaderRoman {

    lateinit var alphaIndexListDataHeaderRoman: MutableList<String>
    lateinit var alphaIndexListDataChildRoman: HashMap<String, List<String>>

    fun prepareAlphaIndexRoman() {
        // Index the songs
        val songIndexTitles: MutableList<String> = ArrayList()
        val songIndexTitlesIndex: ImmutableBiMap<String, Int>

        // ImmutableBiMap rejects duplicate values, so two songs with the same Roman title make
        // build() throw IllegalArgumentException.
        val bimapBuilder = ImmutableBiMap.builder<Int, String>()
        val letters: MutableList<String> = ArrayList()
        for ((key, value) in ReorderConfig.songIndexMapRoman) {
            bimapBuilder.put(key, value)
            songIndexTitles.add(value)
        }

        val titleSongNumbers = bimapBuilder.build().inverse()
        // Natural String order compares code points, so upper-case titles sort before lower-case
        // ones and groups are case-sensitive.
        songIndexTitles.sort()
        // Note: songIndexTitles is a list of all the song titles, sorted.
        // songIndexTitlesIndex maps each sorted song title to
        // the actual number of the song in the songbook.
        songIndexTitlesIndex = ImmutableBiMap.builder<String, Int>().apply {
            // '#' matches no first character but '#', so the first title opens a group. An empty
            // title makes title[0] throw.
            var lastFirstLetter = "#" // checker for letters
            for (title in songIndexTitles) {
                put(title, titleSongNumbers.get(title)!!) // checking title names to obtain song numbers
                if (lastFirstLetter != title[0].toString()) { // if title name starts in a new letter
                    letters.add(title[0].toString()) // adds new letter to letter list
                    lastFirstLetter = title[0].toString()
                }
            }
        }.build()

        // Prepare lists
        this.alphaIndexListDataChildRoman = HashMap() // child "songs n titles"
        this.alphaIndexListDataHeaderRoman = ArrayList() // header "group letters a,b,c"

        // Adding Group Header Data for Alphabetic Index
        for (i in letters.indices) this.alphaIndexListDataHeaderRoman.add(letters[i])

        // Preparing Child Data for Alphabetic Index
        var child: MutableList<String> = ArrayList()
        var doneAddingLetters = false // tracks whether the last letter has been reached
        var nextLetterCounter = 1 // index of the next letter to check
        // Iteration follows insertion order, which is the sorted title order.
        for ((key, value) in songIndexTitlesIndex) {
            if (!doneAddingLetters) {
                // The sorted list is no longer needed, so it is reused to sort the next letter
                // against this title. A letter that prefixes the title sorts first: with letter
                // "B", "Bless" opens the B group while "Amen" stays in A.
                songIndexTitles.clear()
                // Starting at 1 needs at least two distinct first letters, or this index is out of
                // range.
                songIndexTitles.add(letters[nextLetterCounter]) // iterates through next letter (if lastFirstLetter != title[0].toString())
                songIndexTitles.add(key)
                songIndexTitles.sort()
                // if the letter sorts before the title, the title starts a new letter group
                if (songIndexTitles[0].equals(letters[nextLetterCounter], ignoreCase = true)) {
                    // as long as the next unchecked letter is not the last one, continues to next letter (else)
                    if (nextLetterCounter == letters.size - 1) {
                        // when the next unchecked letter is the last letter,
                        // adds last header and set up new header child
                        alphaIndexListDataChildRoman[this.alphaIndexListDataHeaderRoman[nextLetterCounter-1]] = child
                        child = ArrayList()
                        child.add("$key $value")
                        // With no letters left to check, every later title joins the last group.
                        doneAddingLetters = true
                    } else {
                        // when the next unchecked letter is not the last one,
                        // add this header and set up new header child for the next header
                        alphaIndexListDataChildRoman[this.alphaIndexListDataHeaderRoman[nextLetterCounter-1]] = child
                        child = ArrayList()
                        child.add("$key $value")
                        nextLetterCounter++
                    }
                } else
                    child.add("$key $value") // otherwise, adds current song to current listView
            } else
                child.add("$key $value") // when all letters are added and songs left only
        }
        // Add the songs of the last letter
        alphaIndexListDataChildRoman[this.alphaIndexListDataHeaderRoman[letters.size-1]] = child

        /** ADD ENGLISH SONGS */
        this.alphaIndexListDataHeaderRoman.add("A - Z")

        // Sort English songs and format accordingly
        val englishSongsSorted = AlphaIndexLoader().sortEnglishSongsTiles()

        // load English songs as child list of the "A - Z" header
        this.alphaIndexListDataChildRoman["A - Z"] = englishSongsSorted

        /** MAKE INDEX OF ENGLISH SONGS */
        val englishSongs = this.alphaIndexListDataChildRoman[this.alphaIndexListDataHeaderRoman[letters.size]]
        // letters.size is the position of "A - Z", added after all letter headers, so this reads
        // englishSongsSorted.
        AlphaIndexLoader().loadSongIndexMapEnglish(englishSongs!!)
    }
}
