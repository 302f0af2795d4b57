/*
 * Splits a list of songs into runs of Config.listenSongsGroupSize songs and builds the data for a
 * grouped listen index: a list of headings and a map from each heading to its songs' "ID title"
 * lines. Both collections live in the companion object, so every ListenUtil instance shares them
 * and they last between calls. getListenIndexListDataHeader fills them from MediaUtil's song list
 * when they are unassigned or empty. getListenIndexListDataChildren only reads them, so it needs
 * that call or prepareListenList to run first. In song number order each heading also gets a topic
 * chosen by the number of the group's first song.
 */
package com.dorneria.seeyonugeetamulu.setup.reorder

import com.dorneria.seeyonugeetamulu.domain.Song
import com.dorneria.seeyonugeetamulu.media.MediaUtil
import com.dorneria.seeyonugeetamulu.setup.Config
import com.dorneria.seeyonugeetamulu.setup.roman.RomanSongUtil

class ListenUtil {

    companion object {
        /**
         * Both fields are lateinit, so reading one before prepareListenList assigns it throws. The
         * two isInitialized checks let callers test that first.
         */
        lateinit var listenIndexListDataHeader: MutableList<String>
        lateinit var listenIndexListDataChildren: HashMap<String, List<String>>
        fun isListenListHeaderInitialized() = :: listenIndexListDataHeader.isInitialized
        fun isListenListChildrenInitialized() = :: listenIndexListDataChildren.isInitialized
    }
    /**
     * Replaces both shared collections with new ones and walks the songs once, in list order.
     * Heading text uses song IDs, not list positions. For example, with a group size of 10 and 23
     * songs numbered 1 to 23, the headings are "1 ... 10", "11 ... 20" and "21 ... 23". An empty
     * list leaves both collections empty.
     */
    fun prepareListenList(songs: List<Song>, songNumberOrder: Boolean, language: String?) {
        /*
         * Preparing the list data header
         */
        listenIndexListDataHeader = ArrayList<String>()
        /*
         * Preparing the list data children
         */
        listenIndexListDataChildren = HashMap<String, List<String>>()

        // True when the next song must open a new group; it starts true so that the first song
        // opens one.
        var canIterate = true
        var listenList:MutableList<String> = ArrayList()
        val songListSize = songs.size
        // One-based position of the current song. Groups open right after a multiple of the group
        // size, so the modulo test below closes each full group at its last song.
        var iterationNumber = 1
        var heading = ""
        var firstSongTopic = ""
        for(songListIndex in songs) {
            if(canIterate) {
                canIterate = false
                // Each group needs a new list, because the map keeps a reference to the previous
                // group's list.
                listenList = ArrayList()
                addSongIdWithTitle(listenList, songListIndex, language)
                heading = "${songListIndex.ID}"
                if(songNumberOrder){
                    // The topic comes only from the opening song, so a group that crosses into
                    // another topic range keeps the first topic.
                    firstSongTopic = getTopicForSong(songListIndex.ID, language)
                }
                // a last song that opens a group closes it too
                if(iterationNumber == songListSize) {
                    closeGroup(heading, songListIndex, songNumberOrder, firstSongTopic, listenList)
                }
            } else {
                addSongIdWithTitle(listenList, songListIndex, language)
                // With a group size of 10, positions 10 and 20 close groups, and position 11 then
                // opens the next one.
                if(iterationNumber % Config.listenSongsGroupSize == 0) {
                    closeGroup(heading, songListIndex, songNumberOrder, firstSongTopic, listenList)
                    canIterate = true
                } else {
                    // last song closes the remaining partial group
                    if(iterationNumber == songListSize) {
                        closeGroup(heading, songListIndex, songNumberOrder, firstSongTopic, listenList)
                        canIterate = true
                    }
                }
            }
            iterationNumber++
        }
    }

    /**
     * Closes the open group at its last song: the heading gets that song's number (and, in song
     * number order, the first song's topic), and the group's entries go into the map under it.
     * Headings are map keys, so two groups with the same heading text would share one entry. The
     * header list keeps the display order that the HashMap does not.
     */
    private fun closeGroup(heading: String, lastSong: Song, songNumberOrder: Boolean,
                           firstSongTopic: String, listenList: MutableList<String>) {
        // If song 21 opens the group, song 30 closes it and the romanised names are used, this
        // gives "21 ... 30 keertanalu (Psalms)".
        val fullHeading = if(songNumberOrder) {
            "$heading ... ${lastSong.ID} $firstSongTopic"
        } else {
            "$heading ... ${lastSong.ID}"
        }
        listenIndexListDataHeader.add(fullHeading)
        listenIndexListDataChildren[fullHeading] = listenList
    }

    private fun addSongIdWithTitle(list: MutableList<String>, song: Song,
                                   language: String?) {
        // Builds a new RomanSongUtil for each song. The entry is the song ID, a space, then the
        // title returned for the given language.
        list.add("${song.ID} ${RomanSongUtil().getSongTitle(song, language)}")
    }

    /**
     * Maps a song number to a topic using fixed, inclusive, adjacent ranges that cover 1 to 818.
     * "Telugu" or "Telugu_And_Roman_Telugu", in any letter case, selects the Telugu-script names.
     * Any other value, including null, selects the romanised names. For example, 230 falls in
     * 228..250 and gives the Thanksgiving topic.
     */
    private fun getTopicForSong(songId: Int, language: String?): String {
        if (language.equals("Telugu", ignoreCase = true)
            or language.equals("Telugu_And_Roman_Telugu", ignoreCase = true)) {
            when (songId) {
                in 1..73 -> {
                    return "కీర్తనలు (Psalms)"
                }
                in 74..199 -> {
                    return "ఆరాధన (Worship)"
                }
                in 200..227 -> {
                    return "స్తుతి (Praise)"
                }
                in 228..250 -> {
                    return "కృతజ్ఞతార్పణ (Thanksgiving)"
                }
                in 251..261 -> {
                    return "క్రొత్త సంవత్సరము (New Year)"
                }
                in 262..268 -> {
                    return "క్రీస్తు జన్మము (Christ's Birth)"
                }
                in 269..286 -> {
                    return "శ్రమలు మరియు మరణము (Christ's Sufferings and Death)"
                }
                in 287..292 -> {
                    return "పునరుత్థానము (Christ's Resurrection)"
                }
                in 293..324 -> {
                    return "రెండవ రాకడ (Christ's Second Coming)"
                }
                in 325..378 -> {
                    return "సువార్త ప్రకటన (Gospel Proclamation)"
                }
                in 379..416 -> {
                    return "సువార్త ఆహ్వానము (Gospel Appeal)"
                }
                in 417..433 -> {
                    return "సువార్త ఒప్పుకోలు (Gospel Confession)"
                }
                in 434..466 -> {
                    return "సంఘము (Church)"
                }
                in 467..479 -> {
                    return "దేవుని వాక్యము (Word of God)"
                }
                in 480..543 -> {
                    return "క్రైస్తవ జీవితము (Christian Life)"
                }
                in 544..593 -> {
                    return "క్రైస్తవ ప్రార్థన (Christian Prayer)"
                }
                in 594..612 -> {
                    return "క్రైస్తవ సాక్ష్యము (Christian Witness)"
                }
                in 613..635 -> {
                    return "క్రైస్తవ సేవ (Christian Service)"
                }
                in 636..654 -> {
                    return "క్రైస్తవ విజయము (Christian Victory)"
                }
                in 655..726 -> {
                    return "క్రైస్తవ నిరీక్షణ (Christian Hope)"
                }
                in 727..753 -> {
                    return "క్రైస్తవ ప్రతిష్ఠత (Christian Consecration)"
                }
                in 754..767 -> {
                    return "యౌవనస్థుల పాటలు (Youth Songs)"
                }
                in 768..816 -> {
                    return "పల్లవులు (Choruses)"
                }
                in 817..818 -> {
                    return "చేర్చబడిన పాటలు (Additional Songs)"
                }

            }
        } else {
            // Same ranges as the Telugu branch, so both naming styles put a song under the same
            // topic.
            when (songId) {
                in 1..73 -> {
                    return "keertanalu (Psalms)"
                }
                in 74..199 -> {
                    return "aaraadhana (Worship)"
                }
                in 200..227 -> {
                    return "stuti (Praise)"
                }
                in 228..250 -> {
                    return "kRtaj~nataarpaNa (Thanksgiving)"
                }
                in 251..261 -> {
                    return "krotta saMvatsaramu (New Year)"
                }
                in 262..268 -> {
                    return "kreestu janmamu (Christ's Birth)"
                }
                in 269..286 -> {
                    return "Sramalu mariyu maraNamu (Sufferings and Death)"
                }
                in 287..292 -> {
                    return "punarutthaanamu (Resurrection)"
                }
                in 293..324 -> {
                    return "reMDava raakaDa (Second Coming)"
                }
                in 325..378 -> {
                    return "suvaarta prakaTana (Gospel Proclamation)"
                }
                in 379..416 -> {
                    return "suvaarta aahvaanamu (Gospel Appeal)"
                }
                in 417..433 -> {
                    return "suvaarta oppukOlu (Gospel Confession)"
                }
                in 434..466 -> {
                    return "saMghamu (Church)"
                }
                in 467..479 -> {
                    return "daevuni vaakyamu (God's Word)"
                }
                in 480..543 -> {
                    return "kraistava jeevitamu (Christian Life)"
                }
                in 544..593 -> {
                    return "kraistava praarthana (Christian Prayer)"
                }
                in 594..612 -> {
                    return "kraistava saakshyamu (Christian Witness)"
                }
                in 613..635 -> {
                    return "kraistava saeva (Christian Service)"
                }
                in 636..654 -> {
                    return "kraistava vijayamu (Christian Victory)"
                }
                in 655..726 -> {
                    return "kraistava nireekshaNa (Christian Hope)"
                }
                in 727..753 -> {
                    return "kraistava pratishThata (Christian Consecration)"
                }
                in 754..767 -> {
                    return "yauvanasthula paaTalu (Youth Songs)"
                }
                in 768..816 -> {
                    return "pallavulu (Choruses)"
                }
                in 817..818 -> {
                    return "chaerchabaDina paaTalu (Additional Songs)"
                }
            }
        }
        // Numbers outside 1..818, including zero and negative numbers, get an empty topic. The
        // heading then ends with a trailing space.
        return ""
    }

    /**
     * Returns the shared map as it stands and, unlike the header getter, prepares nothing.
     */
    fun getListenIndexListDataChildren(): HashMap<String, List<String>> {
        return listenIndexListDataChildren
    }

    /**
     * This is the getter that triggers preparation, so call it before reading the children map.
     */
    fun getListenIndexListDataHeader(songNumberOrder: Boolean, language: String): List<String> {
        initialize(songNumberOrder, language)
        return listenIndexListDataHeader
    }

    private fun initialize(songNumberOrder: Boolean, language: String) {
        // Rebuilds when either collection is unassigned or empty. The isInitialized checks come
        // first, so isEmpty runs only on assigned fields. Once both are filled, later calls reuse
        // them whatever songNumberOrder and language are passed.
        if (!(isListenListHeaderInitialized() && isListenListChildrenInitialized())
            || listenIndexListDataHeader.isEmpty() || listenIndexListDataChildren.isEmpty()
        ) {
            // The MediaUtil calls run in this order: prepare the list, sort it, then fetch the
            // songs that prepareListenList groups.
            MediaUtil.prepareSongList()
            MediaUtil.sortListenSongsBySongNumberAscending()
            val songs = MediaUtil.getSongList()
            prepareListenList(songs, songNumberOrder, language)
        }
    }
}
