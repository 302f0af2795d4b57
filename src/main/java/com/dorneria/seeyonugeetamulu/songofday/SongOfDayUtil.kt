/*
 * Picks a song for each day of the year and reads a song's title line and one verse from the app's
 * data. getSongOfDay reads a fixed day table that is built into songOfDayListFinal the first time
 * it is needed. The two create methods build a random table in songOfDayList. They shuffle a copy
 * of the sorted list from getAudioSongList and deal the ids out day by day, starting again at the
 * first day once every day has a song. getSongTitle looks up a song's line in a text index asset,
 * and getSongVerse chooses one verse from a song's lines; both give an empty string when nothing
 * is found. Both tables live on the instance, so built state lasts only while the same
 * SongOfDayUtil object is reused.
 */
package com.dorneria.seeyonugeetamulu.songofday

import android.content.res.AssetManager
import com.dorneria.seeyonugeetamulu.domain.Song
import com.dorneria.seeyonugeetamulu.media.MediaUtil
import com.dorneria.seeyonugeetamulu.util.GeneralUtil
import com.dorneria.seeyonugeetamulu.util.NumberUtil
import com.dorneria.seeyonugeetamulu.util.SongReader
import org.apache.commons.io.IOUtils
import java.io.IOException
import java.util.Collections

/**
 * Holds two day tables, each a list of candidate song ids per day, indexed from zero; a new
 * SongOfDayUtil starts with both empty, so nothing is shared between instances.
 */
class SongOfDayUtil {
    /**
     * Fixed table, filled on the first getSongOfDay call; after that it holds 366 entries, index 0
     * for day 1, each with one or two ids.
     */
    private val songOfDayListFinal: MutableList<MutableList<Int>> = mutableListOf()
    /**
     * Random table built by createSongOfDayList and createSongOfDayListWithExclusions; both append
     * to it and neither clears it, so it grows across calls on the same instance.
     */
    private val songOfDayList: MutableList<MutableList<Int>> = mutableListOf()

    /**
     * Returns the whole index line for songIndex, or an empty string when the index asset can't be
     * opened or holds no matching line; which asset is read depends on the value
     * SongReader.getSongIndexOfIndex gives for songIndex.
     */
    fun getSongTitle(assetManager: AssetManager, songIndex: Int): String {
        // Starts empty so that a failed open leaves the search loop with nothing to scan.
        var indexFileLines: List<String> = emptyList()
        // The file number is getTwoDigitNumber of that value plus one; for example, if
        // getSongIndexOfIndex returns 4, the name is built from getTwoDigitNumber(5).
        val txtFileName = "index/levelTwoIndex${NumberUtil.getTwoDigitNumber(SongReader.getSongIndexOfIndex(songIndex) + 1)}.txt"
        try {
            // use closes the asset stream even when reading fails; a missing asset or read error
            // raises IOException, which is swallowed below and leaves indexFileLines empty.
            indexFileLines = assetManager.open(txtFileName).use { IOUtils.readLines(it, "UTF-8") }
        }catch (ignored: IOException) {
        }

        // Lines are scanned in file order and the first match returns at once.
        for (line in indexFileLines) {
            // The match is on the start of the line's text, so for id 12 a line beginning 12 and
            // one beginning 120 both match, and whichever comes first in the file is returned.
            if (line.startsWith(songIndex.toString())) {
                return line
            }
        }
        // Reached both when the file could not be read and when no line matched.
        return ""
    }

    /**
     * Returns one verse chosen from the lines prefixed v:, with the prefix removed, or an empty
     * string when songLines is empty or has no such line.
     */
    fun getSongVerse(songLines: List<String>): String {
        // Early exit; the loop below would also find no verses and return the same empty string.
        if (songLines.isEmpty()) {
            return ""
        }

        val verses: MutableList<String> = mutableListOf()

        for (line in songLines) {
            // Only the exact lowercase prefix v: at the very start counts; substring(2) drops just
            // those two characters, so v:Glory becomes Glory and a space after the colon would be
            // kept.
            if (line.startsWith("v:")) {
                verses.add(line.substring(2))
            }
        }

        val verse: String
        when {
            // With several verses, the index from randInt(0, verses.size - 1) picks one; for three
            // verses the bounds passed are 0 and 2.
            verses.size > 1 -> {
                val randomNumber = GeneralUtil().randInt(0, verses.size - 1)
                verse = verses[randomNumber]
            }
            // A single verse is returned directly, without a random call.
            verses.size == 1 -> verse = verses[0]
            else -> verse = ""
        }
        return verse
    }

    /**
     * Returns one song id for the zero-based day dateMinusOne; valid values run from 0 to 365, and
     * anything else makes the list lookup throw IndexOutOfBoundsException. For day 6 the caller
     * passes 5 and gets 751 or 750.
     */
    fun getSongOfDay(dateMinusOne: Int): Int {
        // The table is filled only while it is empty, so later calls on this instance reuse it
        // instead of appending another 366 entries.
        if (songOfDayListFinal.isEmpty()) {
            createSongOfDayListFinal()
        }
        // dateMinusOne is used directly as the list index, so the caller must already have shifted
        // the day down by one.
        val songList = songOfDayListFinal[dateMinusOne]
        // Every entry in the fixed table holds one or two ids; two-id days pass bounds 0 and 1 to
        // randInt, while one-id days skip the random call.
        return if (songList.size > 1) {
            val randomNumber = GeneralUtil().randInt(0, songList.size - 1)
            songList[randomNumber]
        } else {
            songList[0]
        }
    }

    // One list of song ids per day of the year; days with several songs pick one at random.
    private fun createSongOfDayListFinal() {
        // Each add appends, so its position is its day index: this first entry lands at index 0
        // and the one marked 366 at index 365. Inserting or removing a line shifts every later day
        // by one.
        songOfDayListFinal.add(mutableListOf(218)) //1
        songOfDayListFinal.add(mutableListOf(221)) //2
        songOfDayListFinal.add(mutableListOf(216)) //3
        songOfDayListFinal.add(mutableListOf(215)) //4
        songOfDayListFinal.add(mutableListOf(220)) //5
        // Two-id days start here; getSongOfDay chooses between the two ids at random.
        songOfDayListFinal.add(mutableListOf(751,750)) //6
        songOfDayListFinal.add(mutableListOf(363,355)) //7
        songOfDayListFinal.add(mutableListOf(442,551)) //8
        songOfDayListFinal.add(mutableListOf(729,370)) //9
        songOfDayListFinal.add(mutableListOf(464,585)) //10
        songOfDayListFinal.add(mutableListOf(476,117)) //11
        songOfDayListFinal.add(mutableListOf(495,567)) //12
        songOfDayListFinal.add(mutableListOf(793,63)) //13
        songOfDayListFinal.add(mutableListOf(341,527)) //14
        songOfDayListFinal.add(mutableListOf(707,380)) //15
        songOfDayListFinal.add(mutableListOf(457,86)) //16
        songOfDayListFinal.add(mutableListOf(42,581)) //17
        songOfDayListFinal.add(mutableListOf(420,19)) //18
        songOfDayListFinal.add(mutableListOf(193,509)) //19
        songOfDayListFinal.add(mutableListOf(358,383)) //20
        songOfDayListFinal.add(mutableListOf(448,25)) //21
        songOfDayListFinal.add(mutableListOf(132,116)) //22
        songOfDayListFinal.add(mutableListOf(522,284)) //23
        songOfDayListFinal.add(mutableListOf(641,353)) //24
        songOfDayListFinal.add(mutableListOf(521,75)) //25
        songOfDayListFinal.add(mutableListOf(299,554)) //26
        songOfDayListFinal.add(mutableListOf(184,259)) //27
        songOfDayListFinal.add(mutableListOf(289,561)) //28
        songOfDayListFinal.add(mutableListOf(792,342)) //29
        songOfDayListFinal.add(mutableListOf(550,386)) //30
        songOfDayListFinal.add(mutableListOf(271,540)) //31
        songOfDayListFinal.add(mutableListOf(743,425)) //32
        songOfDayListFinal.add(mutableListOf(376,293)) //33
        songOfDayListFinal.add(mutableListOf(361,469)) //34
        songOfDayListFinal.add(mutableListOf(375,38)) //35
        songOfDayListFinal.add(mutableListOf(367,180)) //36
        songOfDayListFinal.add(mutableListOf(135,700)) //37
        songOfDayListFinal.add(mutableListOf(394,667)) //38
        songOfDayListFinal.add(mutableListOf(613,486)) //39
        songOfDayListFinal.add(mutableListOf(675,584)) //40
        songOfDayListFinal.add(mutableListOf(263,805)) //41
        songOfDayListFinal.add(mutableListOf(277,625)) //42
        songOfDayListFinal.add(mutableListOf(590,204)) //43
        songOfDayListFinal.add(mutableListOf(525,559)) //44
        songOfDayListFinal.add(mutableListOf(769,602)) //45
        songOfDayListFinal.add(mutableListOf(473,807)) //46
        songOfDayListFinal.add(mutableListOf(583,359)) //47
        songOfDayListFinal.add(mutableListOf(61,741)) //48
        songOfDayListFinal.add(mutableListOf(531,560)) //49
        songOfDayListFinal.add(mutableListOf(21,415)) //50
        songOfDayListFinal.add(mutableListOf(565,196)) //51
        songOfDayListFinal.add(mutableListOf(317,262)) //52
        songOfDayListFinal.add(mutableListOf(26,665)) //53
        songOfDayListFinal.add(mutableListOf(335,212)) //54
        songOfDayListFinal.add(mutableListOf(466,202)) //55
        songOfDayListFinal.add(mutableListOf(702,40)) //56
        songOfDayListFinal.add(mutableListOf(206,423)) //57
        songOfDayListFinal.add(mutableListOf(498,427)) //58
        songOfDayListFinal.add(mutableListOf(412, 379)) //59
        songOfDayListFinal.add(mutableListOf(638, 485)) //60
        songOfDayListFinal.add(mutableListOf(547,280)) //61
        songOfDayListFinal.add(mutableListOf(799,69)) //62
        songOfDayListFinal.add(mutableListOf(270,138)) //63
        songOfDayListFinal.add(mutableListOf(260,446)) //64
        songOfDayListFinal.add(mutableListOf(7,572)) //65
        songOfDayListFinal.add(mutableListOf(467,612)) //66
        songOfDayListFinal.add(mutableListOf(256,580)) //67
        songOfDayListFinal.add(mutableListOf(208,111)) //68
        songOfDayListFinal.add(mutableListOf(268,55)) //69
        songOfDayListFinal.add(mutableListOf(261,447)) //70
        songOfDayListFinal.add(mutableListOf(267,808)) //71
        songOfDayListFinal.add(mutableListOf(764,269)) //72
        songOfDayListFinal.add(mutableListOf(364,324)) //73
        songOfDayListFinal.add(mutableListOf(759,411)) //74
        songOfDayListFinal.add(mutableListOf(176,556)) //75
        songOfDayListFinal.add(mutableListOf(154,478)) //76
        songOfDayListFinal.add(mutableListOf(727,804)) //77
        songOfDayListFinal.add(mutableListOf(330,737)) //78
        songOfDayListFinal.add(mutableListOf(314,483)) //79
        songOfDayListFinal.add(mutableListOf(366,802)) //80
        songOfDayListFinal.add(mutableListOf(414,630)) //81
        songOfDayListFinal.add(mutableListOf(209,789)) //82
        songOfDayListFinal.add(mutableListOf(465,310)) //83
        // Days 84 to 107 each hold one id, covering every id from 229 to 252 once. Together with
        // 214 to 228 on days 1 to 5 and 357 to 366, these are exactly the ids that
        // createSongOfDayListWithExclusions leaves out.
        songOfDayListFinal.add(mutableListOf(239)) //84
        songOfDayListFinal.add(mutableListOf(229)) //85
        songOfDayListFinal.add(mutableListOf(248)) //86
        songOfDayListFinal.add(mutableListOf(251)) //87
        songOfDayListFinal.add(mutableListOf(245)) //88
        songOfDayListFinal.add(mutableListOf(233)) //89
        songOfDayListFinal.add(mutableListOf(238)) //90
        songOfDayListFinal.add(mutableListOf(243)) //91
        songOfDayListFinal.add(mutableListOf(247)) //92
        songOfDayListFinal.add(mutableListOf(235)) //93
        songOfDayListFinal.add(mutableListOf(231)) //94
        songOfDayListFinal.add(mutableListOf(236)) //95
        songOfDayListFinal.add(mutableListOf(250)) //96
        songOfDayListFinal.add(mutableListOf(241)) //97
        songOfDayListFinal.add(mutableListOf(249)) //98
        songOfDayListFinal.add(mutableListOf(232)) //99
        songOfDayListFinal.add(mutableListOf(234)) //100
        songOfDayListFinal.add(mutableListOf(230)) //101
        songOfDayListFinal.add(mutableListOf(246)) //102
        songOfDayListFinal.add(mutableListOf(242)) //103
        songOfDayListFinal.add(mutableListOf(237)) //104
        songOfDayListFinal.add(mutableListOf(244)) //105
        songOfDayListFinal.add(mutableListOf(240)) //106
        songOfDayListFinal.add(mutableListOf(252)) //107
        // Two-id days resume here, after the single-id run ends on day 107.
        songOfDayListFinal.add(mutableListOf(422, 199)) //108
        songOfDayListFinal.add(mutableListOf(185,32)) //109
        songOfDayListFinal.add(mutableListOf(384, 78)) //110
        songOfDayListFinal.add(mutableListOf(647, 36)) //111
        songOfDayListFinal.add(mutableListOf(430,73)) //112
        songOfDayListFinal.add(mutableListOf(399,728)) //113
        songOfDayListFinal.add(mutableListOf(9, 721)) //114
        songOfDayListFinal.add(mutableListOf(170,322)) //115
        songOfDayListFinal.add(mutableListOf(295,520)) //116
        songOfDayListFinal.add(mutableListOf(620,516)) //117
        songOfDayListFinal.add(mutableListOf(794,563)) //118
        songOfDayListFinal.add(mutableListOf(337,524)) //119
        songOfDayListFinal.add(mutableListOf(455,276)) //120
        songOfDayListFinal.add(mutableListOf(433,731)) //121
        songOfDayListFinal.add(mutableListOf(323, 48)) //122
        songOfDayListFinal.add(mutableListOf(304,397)) //123
        songOfDayListFinal.add(mutableListOf(320, 15)) //124
        songOfDayListFinal.add(mutableListOf(484, 544)) //125
        songOfDayListFinal.add(mutableListOf(311,733)) //126
        songOfDayListFinal.add(mutableListOf(475,782)) //127
        songOfDayListFinal.add(mutableListOf(530,461)) //128
        songOfDayListFinal.add(mutableListOf(704,72)) //129
        songOfDayListFinal.add(mutableListOf(435,207)) //130
        songOfDayListFinal.add(mutableListOf(4, 395)) //131
        songOfDayListFinal.add(mutableListOf(44, 312)) //132
        songOfDayListFinal.add(mutableListOf(746,297)) //133
        songOfDayListFinal.add(mutableListOf(763,629)) //134
        songOfDayListFinal.add(mutableListOf(290,128)) //135
        songOfDayListFinal.add(mutableListOf(28, 646)) //136
        songOfDayListFinal.add(mutableListOf(45,489)) //137
        songOfDayListFinal.add(mutableListOf(87,203)) //138
        songOfDayListFinal.add(mutableListOf(53,714)) //139
        songOfDayListFinal.add(mutableListOf(272,633)) //140
        songOfDayListFinal.add(mutableListOf(432,326)) //141
        songOfDayListFinal.add(mutableListOf(449,58)) //142
        songOfDayListFinal.add(mutableListOf(643,292)) //143
        songOfDayListFinal.add(mutableListOf(172,287)) //144
        songOfDayListFinal.add(mutableListOf(456,29)) //145
        songOfDayListFinal.add(mutableListOf(381,255)) //146
        songOfDayListFinal.add(mutableListOf(619,413)) //147
        songOfDayListFinal.add(mutableListOf(339,350)) //148
        songOfDayListFinal.add(mutableListOf(278,487)) //149
        songOfDayListFinal.add(mutableListOf(722,713)) //150
        songOfDayListFinal.add(mutableListOf(194,68)) //151
        songOfDayListFinal.add(mutableListOf(566,712)) //152
        songOfDayListFinal.add(mutableListOf(761,59)) //153
        songOfDayListFinal.add(mutableListOf(717,390)) //154
        songOfDayListFinal.add(mutableListOf(529,43)) //155
        songOfDayListFinal.add(mutableListOf(20,35)) //156
        songOfDayListFinal.add(mutableListOf(557,300)) //157
        songOfDayListFinal.add(mutableListOf(41, 325)) //158
        songOfDayListFinal.add(mutableListOf(723,753)) //159
        songOfDayListFinal.add(mutableListOf(434,774)) //160
        songOfDayListFinal.add(mutableListOf(279,642)) //161
        songOfDayListFinal.add(mutableListOf(479,440)) //162
        songOfDayListFinal.add(mutableListOf(332,118)) //163
        songOfDayListFinal.add(mutableListOf(538,558)) //164
        songOfDayListFinal.add(mutableListOf(50,16)) //165
        songOfDayListFinal.add(mutableListOf(482,346)) //166
        songOfDayListFinal.add(mutableListOf(408, 283)) //167
        songOfDayListFinal.add(mutableListOf(74, 389)) //168
        songOfDayListFinal.add(mutableListOf(621,18)) //169
        songOfDayListFinal.add(mutableListOf(308,64)) //170
        songOfDayListFinal.add(mutableListOf(553,365)) //171
        songOfDayListFinal.add(mutableListOf(541,282)) //172
        songOfDayListFinal.add(mutableListOf(51, 198)) //173
        songOfDayListFinal.add(mutableListOf(56, 429)) //174
        songOfDayListFinal.add(mutableListOf(424, 157)) //175
        songOfDayListFinal.add(mutableListOf(382, 213)) //176
        songOfDayListFinal.add(mutableListOf(31, 174)) //177
        songOfDayListFinal.add(mutableListOf(181,388)) //178
        songOfDayListFinal.add(mutableListOf(421,644)) //179
        songOfDayListFinal.add(mutableListOf(192,577)) //180
        songOfDayListFinal.add(mutableListOf(62,536)) //181
        songOfDayListFinal.add(mutableListOf(54,14)) //182
        songOfDayListFinal.add(mutableListOf(776,24)) //183
        songOfDayListFinal.add(mutableListOf(354,352)) //184
        songOfDayListFinal.add(mutableListOf(66,771)) //185
        songOfDayListFinal.add(mutableListOf(470,200)) //186
        songOfDayListFinal.add(mutableListOf(481, 710)) //187
        songOfDayListFinal.add(mutableListOf(589, 211)) //188
        songOfDayListFinal.add(mutableListOf(574,519)) //189
        songOfDayListFinal.add(mutableListOf(76,83)) //190
        songOfDayListFinal.add(mutableListOf(428, 532)) //191
        songOfDayListFinal.add(mutableListOf(195,362)) //192
        songOfDayListFinal.add(mutableListOf(523, 441)) //193
        songOfDayListFinal.add(mutableListOf(618, 708)) //194
        songOfDayListFinal.add(mutableListOf(301,12)) //195
        songOfDayListFinal.add(mutableListOf(305,173)) //196
        songOfDayListFinal.add(mutableListOf(587,296)) //197
        songOfDayListFinal.add(mutableListOf(639, 333)) //198
        songOfDayListFinal.add(mutableListOf(543, 552)) //199
        songOfDayListFinal.add(mutableListOf(46,462)) //200
        songOfDayListFinal.add(mutableListOf(640,537)) //201
        songOfDayListFinal.add(mutableListOf(568, 703)) //202
        songOfDayListFinal.add(mutableListOf(417,33)) //203
        songOfDayListFinal.add(mutableListOf(313,426)) //204
        songOfDayListFinal.add(mutableListOf(634,274)) //205
        songOfDayListFinal.add(mutableListOf(57, 187)) //206
        songOfDayListFinal.add(mutableListOf(614, 377)) //207
        songOfDayListFinal.add(mutableListOf(569, 528)) //208
        songOfDayListFinal.add(mutableListOf(624, 49)) //209
        songOfDayListFinal.add(mutableListOf(281,11)) //210
        songOfDayListFinal.add(mutableListOf(190, 635)) //211
        songOfDayListFinal.add(mutableListOf(436,701)) //212
        songOfDayListFinal.add(mutableListOf(360,30)) //213
        songOfDayListFinal.add(mutableListOf(253,1)) //214
        songOfDayListFinal.add(mutableListOf(265,336)) //215
        songOfDayListFinal.add(mutableListOf(562,22)) //216
        songOfDayListFinal.add(mutableListOf(419, 748)) //217
        songOfDayListFinal.add(mutableListOf(338,437)) //218
        songOfDayListFinal.add(mutableListOf(27, 410)) //219
        songOfDayListFinal.add(mutableListOf(52, 477)) //220
        songOfDayListFinal.add(mutableListOf(369, 186)) //221
        songOfDayListFinal.add(mutableListOf(627,705)) //222
        songOfDayListFinal.add(mutableListOf(177,632)) //223
        songOfDayListFinal.add(mutableListOf(785, 787)) //224
        songOfDayListFinal.add(mutableListOf(10, 623)) //225
        songOfDayListFinal.add(mutableListOf(345,463)) //226
        songOfDayListFinal.add(mutableListOf(535,582)) //227
        songOfDayListFinal.add(mutableListOf(67, 321)) //228
        // From day 229 to the end, every day holds a single id.
        songOfDayListFinal.add(mutableListOf(3)) //229
        songOfDayListFinal.add(mutableListOf(472)) //230
        songOfDayListFinal.add(mutableListOf(378)) //231
        songOfDayListFinal.add(mutableListOf(357)) //232
        songOfDayListFinal.add(mutableListOf(201)) //233
        songOfDayListFinal.add(mutableListOf(480)) //234
        songOfDayListFinal.add(mutableListOf(266)) //235
        songOfDayListFinal.add(mutableListOf(197)) //236
        songOfDayListFinal.add(mutableListOf(47)) //237
        songOfDayListFinal.add(mutableListOf(254)) //238
        songOfDayListFinal.add(mutableListOf(450)) //239
        songOfDayListFinal.add(mutableListOf(451)) //240
        songOfDayListFinal.add(mutableListOf(264)) //241
        songOfDayListFinal.add(mutableListOf(716)) //242
        songOfDayListFinal.add(mutableListOf(468)) //243
        songOfDayListFinal.add(mutableListOf(351)) //244
        songOfDayListFinal.add(mutableListOf(622)) //245
        songOfDayListFinal.add(mutableListOf(65)) //246
        songOfDayListFinal.add(mutableListOf(23)) //247
        songOfDayListFinal.add(mutableListOf(205)) //248
        songOfDayListFinal.add(mutableListOf(409)) //249
        songOfDayListFinal.add(mutableListOf(452)) //250
        songOfDayListFinal.add(mutableListOf(471)) //251
        songOfDayListFinal.add(mutableListOf(459)) //252
        songOfDayListFinal.add(mutableListOf(291)) //253
        songOfDayListFinal.add(mutableListOf(548)) //254
        songOfDayListFinal.add(mutableListOf(474)) //255
        songOfDayListFinal.add(mutableListOf(143)) //256
        songOfDayListFinal.add(mutableListOf(70)) //257
        songOfDayListFinal.add(mutableListOf(344)) //258
        songOfDayListFinal.add(mutableListOf(374)) //259
        songOfDayListFinal.add(mutableListOf(393)) //260
        songOfDayListFinal.add(mutableListOf(191)) //261
        songOfDayListFinal.add(mutableListOf(13)) //262
        songOfDayListFinal.add(mutableListOf(431)) //263
        songOfDayListFinal.add(mutableListOf(571)) //264
        songOfDayListFinal.add(mutableListOf(179)) //265
        songOfDayListFinal.add(mutableListOf(578)) //266
        songOfDayListFinal.add(mutableListOf(286)) //267
        songOfDayListFinal.add(mutableListOf(549)) //268
        songOfDayListFinal.add(mutableListOf(453)) //269
        songOfDayListFinal.add(mutableListOf(518)) //270
        songOfDayListFinal.add(mutableListOf(517)) //271
        songOfDayListFinal.add(mutableListOf(726)) //272
        songOfDayListFinal.add(mutableListOf(494)) //273
        songOfDayListFinal.add(mutableListOf(492)) //274
        songOfDayListFinal.add(mutableListOf(576)) //275
        songOfDayListFinal.add(mutableListOf(39)) //276
        songOfDayListFinal.add(mutableListOf(37)) //277
        songOfDayListFinal.add(mutableListOf(730)) //278
        songOfDayListFinal.add(mutableListOf(493)) //279
        songOfDayListFinal.add(mutableListOf(285)) //280
        songOfDayListFinal.add(mutableListOf(797)) //281
        songOfDayListFinal.add(mutableListOf(2)) //282
        songOfDayListFinal.add(mutableListOf(71)) //283
        songOfDayListFinal.add(mutableListOf(460)) //284
        songOfDayListFinal.add(mutableListOf(356)) //285
        songOfDayListFinal.add(mutableListOf(575)) //286
        songOfDayListFinal.add(mutableListOf(791)) //287
        songOfDayListFinal.add(mutableListOf(555)) //288
        songOfDayListFinal.add(mutableListOf(402)) //289
        songOfDayListFinal.add(mutableListOf(210)) //290
        songOfDayListFinal.add(mutableListOf(628)) //291
        songOfDayListFinal.add(mutableListOf(762)) //292
        songOfDayListFinal.add(mutableListOf(392)) //293
        songOfDayListFinal.add(mutableListOf(636)) //294
        songOfDayListFinal.add(mutableListOf(115)) //295
        songOfDayListFinal.add(mutableListOf(542)) //296
        songOfDayListFinal.add(mutableListOf(5)) //297
        songOfDayListFinal.add(mutableListOf(573)) //298
        songOfDayListFinal.add(mutableListOf(302)) //299
        songOfDayListFinal.add(mutableListOf(454)) //300
        songOfDayListFinal.add(mutableListOf(34)) //301
        songOfDayListFinal.add(mutableListOf(604)) //302
        songOfDayListFinal.add(mutableListOf(387)) //303
        songOfDayListFinal.add(mutableListOf(626)) //304
        songOfDayListFinal.add(mutableListOf(6)) //305
        songOfDayListFinal.add(mutableListOf(539)) //306
        songOfDayListFinal.add(mutableListOf(631)) //307
        songOfDayListFinal.add(mutableListOf(396)) //308
        songOfDayListFinal.add(mutableListOf(331)) //309
        songOfDayListFinal.add(mutableListOf(445)) //310
        songOfDayListFinal.add(mutableListOf(490)) //311
        songOfDayListFinal.add(mutableListOf(258)) //312
        songOfDayListFinal.add(mutableListOf(615)) //313
        songOfDayListFinal.add(mutableListOf(60)) //314
        songOfDayListFinal.add(mutableListOf(444)) //315
        songOfDayListFinal.add(mutableListOf(368)) //316
        songOfDayListFinal.add(mutableListOf(443)) //317
        songOfDayListFinal.add(mutableListOf(699)) //318
        songOfDayListFinal.add(mutableListOf(294)) //319
        songOfDayListFinal.add(mutableListOf(327)) //320
        songOfDayListFinal.add(mutableListOf(732)) //321
        songOfDayListFinal.add(mutableListOf(84)) //322
        songOfDayListFinal.add(mutableListOf(309)) //323
        songOfDayListFinal.add(mutableListOf(349)) //324
        songOfDayListFinal.add(mutableListOf(648)) //325
        songOfDayListFinal.add(mutableListOf(809)) //326
        songOfDayListFinal.add(mutableListOf(570)) //327
        songOfDayListFinal.add(mutableListOf(385)) //328
        songOfDayListFinal.add(mutableListOf(616)) //329
        songOfDayListFinal.add(mutableListOf(171)) //330
        songOfDayListFinal.add(mutableListOf(637)) //331
        songOfDayListFinal.add(mutableListOf(546)) //332
        songOfDayListFinal.add(mutableListOf(372)) //333
        songOfDayListFinal.add(mutableListOf(775)) //334
        songOfDayListFinal.add(mutableListOf(693)) //335
        songOfDayListFinal.add(mutableListOf(391)) //336
        songOfDayListFinal.add(mutableListOf(102)) //337
        songOfDayListFinal.add(mutableListOf(334)) //338
        songOfDayListFinal.add(mutableListOf(724)) //339
        songOfDayListFinal.add(mutableListOf(373)) //340
        songOfDayListFinal.add(mutableListOf(303)) //341
        songOfDayListFinal.add(mutableListOf(810)) //342
        songOfDayListFinal.add(mutableListOf(343)) //343
        songOfDayListFinal.add(mutableListOf(803)) //344
        songOfDayListFinal.add(mutableListOf(306)) //345
        songOfDayListFinal.add(mutableListOf(307)) //346
        songOfDayListFinal.add(mutableListOf(458)) //347
        songOfDayListFinal.add(mutableListOf(533)) //348
        songOfDayListFinal.add(mutableListOf(715)) //349
        songOfDayListFinal.add(mutableListOf(183)) //350
        songOfDayListFinal.add(mutableListOf(257)) //351
        songOfDayListFinal.add(mutableListOf(579)) //352
        songOfDayListFinal.add(mutableListOf(175)) //353
        songOfDayListFinal.add(mutableListOf(328)) //354
        songOfDayListFinal.add(mutableListOf(8)) //355
        songOfDayListFinal.add(mutableListOf(137)) //356
        // Days 357 to 366 hold the ids from 214 to 228 that days 1 to 5 don't; together the two
        // runs cover that range once.
        songOfDayListFinal.add(mutableListOf(226)) //357
        songOfDayListFinal.add(mutableListOf(224)) //358
        songOfDayListFinal.add(mutableListOf(225)) //359
        songOfDayListFinal.add(mutableListOf(222)) //360
        songOfDayListFinal.add(mutableListOf(227)) //361
        songOfDayListFinal.add(mutableListOf(223)) //362
        songOfDayListFinal.add(mutableListOf(228)) //363
        songOfDayListFinal.add(mutableListOf(217)) //364
        songOfDayListFinal.add(mutableListOf(214)) //365
        // This 366th add is index 365, the largest value getSongOfDay accepts.
        songOfDayListFinal.add(mutableListOf(219)) //366
    }

    /**
     * Deals every song from a shuffled copy into day lists and returns songOfDayList itself. The
     * first pass creates one single-id list per song; after the wrap, later songs are added to the
     * existing lists, starting again at index 0.
     */
    fun createSongOfDayList(): List<List<Int>> {
        // A fresh instance is used only to fetch the song list; getAudioSongList reads no state
        // from this instance.
        // A copy is shuffled, so MediaUtil's sorted list, which the listen screen's sort reuses,
        // keeps its order.
        val allSongsList = ArrayList(SongOfDayUtil().getAudioSongList())
        // Because the source is sorted by song number, leaving out the shuffle would give the
        // first days the lowest song numbers on every call.
        Collections.shuffle(allSongsList)
        // The counters are local, but songOfDayList is not cleared. A second call on the same
        // instance therefore appends new lists after the old ones and, once it wraps, adds songs
        // to the earlier call's lists from index 0.
        var wrapped = false
        // count is the day index that the next song goes to; wrapped records that the first pass
        // has ended.
        var count = 0
        for (listenSong in allSongsList) {
            // Before the wrap, each song gets a new list; after it, this empty list is replaced by
            // the day list already stored at count.
            var list: MutableList<Int> = mutableListOf()
            if (wrapped) {
                list = songOfDayList[count]
            }
            list.add(listenSong.getID())
            // A list reused after the wrap is already in the table
            if (!wrapped) {
                songOfDayList.add(list)
            }
            // The wrap comes after the list at count 366 is added, so the first pass fills indices
            // 0 to 366 (367 lists) and the 368th song goes into index 0. With 367 songs or fewer,
            // every day list holds one id.
            if (count > 365) {
                count = 0
                wrapped = true
            } else {
                count++
            }
        }

        // Callers get the live field, so later create calls on this instance change what they
        // hold.
        return songOfDayList
    }

    /**
     * Uses the same dealing as createSongOfDayList, but songs with ids 214 to 252 are skipped
     * before they take a day, and the wrap point is lower.
     */
    fun createSongOfDayListWithExclusions(): List<List<Int>> {
        // As in createSongOfDayList, a fresh instance only supplies the list, and the copy keeps
        // MediaUtil's list out of the shuffle below.
        val allSongsList = ArrayList(SongOfDayUtil().getAudioSongList())
        val exclusionList: MutableList<Int> = mutableListOf()
        // The three ranges are contiguous, so together they exclude 214 through 252: 8, then 7,
        // then 24 ids, 39 in all.
        for (excluded in 214..221) {
            exclusionList.add(excluded)
        }
        for (excluded in 222..228) {
            exclusionList.add(excluded)
        }
        for (excluded in 229..252) {
            exclusionList.add(excluded)
        }

        // 366 - 39 - 1 gives 326. Because the wrap test is count > 326, the first pass fills
        // indices 0 to 327 (328 lists) before the next kept song goes to index 0.
        val numberOfDays = 366 - exclusionList.size - 1
        Collections.shuffle(allSongsList)
        var wrapped = false
        var count = 0
        for (listenSong in allSongsList) {

            val songNumber = listenSong.getID()
            // The skip comes before count changes, so an excluded song leaves no empty day behind;
            // contains scans the 39-entry list for each song.
            if (exclusionList.contains(songNumber)) {
                continue
            }

            var list: MutableList<Int> = mutableListOf()
            if (wrapped) {
                list = songOfDayList[count]
            }
            list.add(listenSong.getID())
            // Only lists made before the wrap are appended; re-adding a reused list would store
            // the same object at two day positions.
            if (!wrapped) {
                songOfDayList.add(list)
            }
            // After the wrap, count again runs from 0 to 327, which always stays inside the 328
            // lists made in the first pass.
            if (count > numberOfDays) {
                count = 0
                wrapped = true
            } else {
                count++
            }
        }
        // Returns the same shared field as createSongOfDayList, so calling both on one instance
        // mixes their lists.
        return songOfDayList
    }

    /**
     * Returns the media song list after it has been prepared and sorted by song number, ascending.
     * Both create methods shuffle a copy of this order before using it.
     */
    fun getAudioSongList(): List<Song> {
        // The calls run in this order: prepare, then sort, then read the sorted list. Each call of
        // this method runs the preparation and the sort again before returning.
        MediaUtil.prepareSongList()
        MediaUtil.sortListenSongsBySongNumberAscending()
        return MediaUtil.getSortedSongList()
    }
}
