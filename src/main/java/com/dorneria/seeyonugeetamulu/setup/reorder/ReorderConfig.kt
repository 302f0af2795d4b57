/*
 * Holds the songbook's index data as mutable static state in a companion object, so all callers
 * share one copy of these maps and lists. The LinkedHashMap fields keep entries in insertion
 * order. Each lateinit field must be assigned before it is read, or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package com.dorneria.seeyonugeetamulu.setup.reorder

import com.uchuhimo.collections.BiMap
import com.uchuhimo.collections.mutableBiMapOf

class ReorderConfig { companion object {

    var levelTwoIndexMap: MutableMap<Int, List<String>> = LinkedHashMap()
    var songIndexMap: MutableMap<Int, String> = LinkedHashMap()
    var newToOldMap: MutableMap<Int, Int> = LinkedHashMap() // Map of new index -> old index

    // Songs Index (Inverse)
    var songIndexBiMapInverse: BiMap<Int, Int> = mutableBiMapOf()

    // ALPHA Index lists
    lateinit var alphaIndexListDataHeader: MutableList<String>
    lateinit var alphaIndexListDataChild: HashMap<String, List<String>>

    // TOPICAL Index lists
    lateinit var topicalIndexListDataHeader: MutableList<String>
    lateinit var topicalIndexListDataChild: HashMap<String, List<String>>
    lateinit var englishTitles: List<String> // English song titles
    lateinit var songIndexMapEnglish: MutableMap<Int, String>

    // Lists for Indexing
    internal var songIndexTitles: MutableList<String> = ArrayList()

    // TELUGU LETTERS
    internal val teluguLetters = arrayOf("అ", "ఆ", "ఇ", "ఈ", "ఉ", "ఎ", "ఏ", "ఐ", "ఒ",
            "ఓ", "క", "గ", "ఘ", "చ", "జ", "డ", "త", "ద", "ధ",
            "న", "ప", "బ", "భ", "మ", "య", "ర", "ల", "వ", "శ", "స", "హ")

    // Romanized indices
    var levelTwoIndexMapRoman: MutableMap<Int, MutableList<String>> = LinkedHashMap()
    /**
     * The Roman alphabetic loader puts each entry into a Guava ImmutableBiMap, so two songs with
     * the same title make build() throw. Each title also needs at least one character, because the
     * loader groups titles by their first character.
     */
    var songIndexMapRoman: MutableMap<Int, String> = LinkedHashMap()

    // for topical index
    lateinit var topicalIndexListDataHeaderRoman: MutableList<String>
    /**
     * Unlike the other child maps, this one allows null child lists.
     */
    lateinit var topicalIndexListDataChildRoman: HashMap<String, List<String>?>

    internal var songIndexTitlesRoman: MutableList<String> = ArrayList()


    // TOPICAL Index lists (for Roman AND Telugu)
    lateinit var topicalIndexListDataHeaderRomanAndTelugu: MutableList<String>
    lateinit var topicalIndexListDataChildRomanAndTelugu: HashMap<String, List<String>>

} }
