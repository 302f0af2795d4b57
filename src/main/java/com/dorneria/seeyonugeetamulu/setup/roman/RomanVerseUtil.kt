/*
 * Turns a verse reference that starts with a book name from the when table into a BibleReference.
 * The name picks the book number 1 to 66. The first digit after the name starts the chapter, and
 * the text after the first colon, if there is one, is the verse. romanBookNames is a separate list
 * of full and short names that getRomanReference does not read; the when also accepts a few
 * spellings the list lacks, such as "nirgama kaaMDamu" and "1 koriMthee". Chapter and verse text
 * pass through BibleReadUtil.fixChapter before being parsed as integers.
 */
package com.dorneria.seeyonugeetamulu.setup.roman

import com.dorneria.seeyonugeetamulu.model.BibleReference
import com.dorneria.seeyonugeetamulu.util.BibleReadUtil
import java.util.regex.Pattern

/**
 * Holds no state besides the fixed name list, so one instance can serve any number of calls.
 */
class RomanVerseUtil {
    /**
     * Each book appears as its full name, followed for most books by a short form. Where the two
     * are the same the entry is repeated (rootu, ejraa, teetuku, yaakObu), and books with one form
     * have one entry. "yOhaanu suvaarta"/"yOhaanu" sits after "3 yOhaa", not in book order.
     */
    val romanBookNames: List<String> = listOf(
        "aadikaaMDamu",
        "aadi",
        "nirgamakaaMDamu",
        "nirgama",
        "laeveekaaMDamu",
        "laevee",
        "saMkhyaakaaMDamu",
        "saMkhyaa",
        "dvitiyOpadaeSakaaMDamu",
        "dvitiyOpa",
        "yehOshuva",
        "yehOshu",
        "nyaayaadhipatulu",
        "nyaayaadhi",
        "rootu",
        "rootu",
        "1 samooyaelu",
        "1 samoo",
        "2 samooyaelu",
        "2 samoo",
        "1 raajulu",
        "1 raaju",
        "2 raajulu",
        "2 raaju",
        "1 dinavRttaaMtamulu",
        "1 dinavR",
        "2 dinavRttaaMtamulu",
        "2 dinavR",
        "ejraa",
        "ejraa",
        "nehemyaa",
        "estaeru",
        "yObu",
        "keertanalu",
        "keertana",
        "saametalu",
        "saame",
        "prasaMgi",
        "paramageetamu",
        "parama",
        "yeshayaa",
        "yirmiyaa",
        "vilaapavaakyamulu",
        "vilaapa",
        "yehaejkaelu",
        "yehaejkae",
        "daaniyaelu",
        "daaniyae",
        "hOshaeyaa",
        "yOvaelu",
        "aamOsu",
        "Obadyaa",
        "yOnaa",
        "meekaa",
        "nahoomu",
        "habakkooku",
        "habakkoo",
        "jephanyaa",
        "haggayi",
        "jekaryaa",
        "malaakee",
        "mattayi suvaarta",
        "mattayi",
        "maarku suvaarta",
        "maarku",
        "lookaa suvaarta",
        "lookaa",
        "apostalula kaaryamulu",
        "aposta",
        "rOmeeyulaku",
        "rOmee",
        "1 koriMtheeyulaku",
        "1 koriM",
        "2 koriMtheeyulaku",
        "2 koriM",
        "galateeyulaku",
        "galatee",
        "epheseeyulaku",
        "ephesee",
        "philippeeyulaku",
        "philippee",
        "kolassayulaku",
        "kolassa",
        "1 thessaloneekayulaku",
        "1 thessa",
        "2 thessaloneekayulaku",
        "2 thessa",
        "1 timOtiki",
        "1 timO",
        "2 timOtiki",
        "2 timO",
        "teetuku",
        "teetuku",
        "philaemOnuku",
        "philaemO",
        "hebreeyulaku",
        "hebree",
        "yaakObu",
        "yaakObu",
        "1 paeturu",
        "1 paetu",
        "2 paeturu",
        "2 paetu",
        "1 yOhaanu",
        "1 yOhaa",
        "2 yOhaanu",
        "2 yOhaa",
        "3 yOhaanu",
        "3 yOhaa",
        "yOhaanu suvaarta",
        "yOhaanu",
        "yoodaa",
        "prakaTana graMthamu",
        "prakaTana"
    )

    /**
     * Expects bookName to be spelled exactly as it appears in verse and to be followed by at least
     * one character. A verse that ends right at the book name makes the substring below throw
     * StringIndexOutOfBoundsException.
     */
    fun getRomanReference(verse: String, bookName: String): BibleReference {
        val chapterVerse: String
        var verseStr = ""
        val bibleReference = BibleReference()

        // Matching is exact and case-sensitive. A name in no branch leaves book at whatever
        // BibleReference() sets by default, and parsing still goes on.
        when (bookName) {
            "aadikaaMDamu", "aadi" -> bibleReference.book = 1
            "nirgamakaaMDamu", "nirgama kaaMDamu", "nirgama" -> bibleReference.book = 2
            "laeveekaaMDamu", "laevee" -> bibleReference.book = 3
            "saMkhyaakaaMDamu", "saMkhyaa" -> bibleReference.book = 4
            "dvitiyOpadaeSakaaMDamu", "dvitiyOpa" -> bibleReference.book = 5
            "yehOshuva", "yehOshu" -> bibleReference.book = 6
            "nyaayaadhipatulu", "nyaayaadhi patulu", "nyaayaadhi" -> bibleReference.book = 7
            "rootu" -> bibleReference.book = 8
            "1 samooyaelu", "1 samoo" -> bibleReference.book = 9
            "2 samooyaelu", "2 samoo" -> bibleReference.book = 10
            "1 raajulu", "1 raaju" -> bibleReference.book = 11
            "2 raajulu", "2 raaju" -> bibleReference.book = 12
            "1 dinavRttaaMtamulu", "1 dinavR" -> bibleReference.book = 13
            "2 dinavRttaaMtamulu", "2 dinavR" -> bibleReference.book = 14
            "ejraa" -> bibleReference.book = 15
            "nehemyaa" -> bibleReference.book = 16
            "estaeru" -> bibleReference.book = 17
            "yObu" -> bibleReference.book = 18
            "keertanalu", "keertana" -> bibleReference.book = 19
            "saametalu", "saame" -> bibleReference.book = 20
            "prasaMgi" -> bibleReference.book = 21
            "paramageetamu", "parama" -> bibleReference.book = 22
            "yeshayaa" -> bibleReference.book = 23
            "yirmiyaa" -> bibleReference.book = 24
            "vilaapavaakyamulu", "vilaapa" -> bibleReference.book = 25
            "yehaejkaelu", "yehaejkae" -> bibleReference.book = 26
            "daaniyaelu", "daaniyae" -> bibleReference.book = 27
            "hOshaeyaa" -> bibleReference.book = 28
            "yOvaelu" -> bibleReference.book = 29
            "aamOsu" -> bibleReference.book = 30
            "Obadyaa" -> bibleReference.book = 31
            "yOnaa" -> bibleReference.book = 32
            "meekaa" -> bibleReference.book = 33
            "nahoomu" -> bibleReference.book = 34
            "habakkooku", "habakkoo" -> bibleReference.book = 35
            "jephanyaa" -> bibleReference.book = 36
            "haggayi" -> bibleReference.book = 37
            "jekaryaa" -> bibleReference.book = 38
            "malaakee" -> bibleReference.book = 39
            "mattayi suvaarta", "mattayi" -> bibleReference.book = 40
            "maarku suvaarta", "maarku" -> bibleReference.book = 41
            "lookaa suvaarta", "lookaa" -> bibleReference.book = 42
            "yOhaanu suvaarta", "yOhaanu" -> bibleReference.book = 43
            "apostalula kaaryamulu", "aposta" -> bibleReference.book = 44
            "rOmeeyulaku", "rOmee" -> bibleReference.book = 45
            "1 koriMtheeyulaku", "1 koriMthee", "1 koriM" -> bibleReference.book = 46
            "2 koriMtheeyulaku", "2 koriMthee", "2 koriM" -> bibleReference.book = 47
            "galateeyulaku", "galatee" -> bibleReference.book = 48
            "epheseeyulaku", "ephesee" -> bibleReference.book = 49
            "philippeeyulaku", "philippee" -> bibleReference.book = 50
            "kolassayulaku", "kolassa" -> bibleReference.book = 51
            "1 thessaloneekayulaku", "1 thessa" -> bibleReference.book = 52
            "2 thessaloneekayulaku", "2 thessa" -> bibleReference.book = 53
            "1 timOtiki", "1 timO" -> bibleReference.book = 54
            "2 timOtiki", "2 timO" -> bibleReference.book = 55
            "teetuku" -> bibleReference.book = 56
            "philaemOnuku", "philaemO" -> bibleReference.book = 57
            "hebreeyulaku", "hebree" -> bibleReference.book = 58
            "yaakObu" -> bibleReference.book = 59
            "1 paeturu", "1 paetu" -> bibleReference.book = 60
            "2 paeturu", "2 paetu" -> bibleReference.book = 61
            "1 yOhaanu", "1 yOhaa" -> bibleReference.book = 62
            "2 yOhaanu", "2 yOhaa" -> bibleReference.book = 63
            "3 yOhaanu", "3 yOhaa" -> bibleReference.book = 64
            "yoodaa" -> bibleReference.book = 65
            "prakaTana graMthamu", "prakaTana" -> bibleReference.book = 66
        }

        // If bookName is not found, indexOf gives -1, so this becomes bookName.length - 1 and the
        // digit search starts at an offset unrelated to the name.
        val verseStartIndex =
            verse.indexOf(bookName) + bookName.length
        val pattern = Pattern.compile("\\d")
        // The search starts one character past the name, normally the separating space. The
        // leading digit of names like "1 samoo" lies before this point and is never read as the
        // chapter.
        val afterBookName =
            verse.substring(verseStartIndex + 1)
        val matcher = pattern.matcher(afterBookName)
        // matcher.start() counts from afterBookName, which begins one past verseStartIndex, so
        // this index lands on the character just before the first digit; the trim below removes
        // it. For example, "yObu 3:5" gives verseStartIndex 4, afterBookName "3:5", start 0, index
        // 4 and chapter text " 3". With no digit the index is 0, and the whole verse up to the
        // colon becomes the chapter text.
        val referenceStartNumber = if (matcher.find()) verseStartIndex + matcher.start() else 0

        // Only the first colon splits chapter from verse; everything after it, including any later
        // colon, becomes verse text.
        if (verse.contains(":")) {
            // For example, "1 samoo 12:3" gives a name end of 7, afterBookName "12:3", chapter
            // text " 12" taken from index 7 up to the colon at 10, and verse text "3".
            chapterVerse =
                verse.substring(referenceStartNumber, verse.indexOf(":"))
            verseStr = verse.substring(verse.indexOf(":") + 1)
        } else {
            chapterVerse = verse.substring(referenceStartNumber)
        }
        // trim drops every leading and trailing character at or below a space, control characters
        // included. toInt throws NumberFormatException if the fixed text is not a plain integer,
        // for example when no digit followed the book name.
        val fixedChapter = BibleReadUtil.fixChapter(chapterVerse.trim { it <= ' ' })
        bibleReference.chapter = fixedChapter.toInt()

        // With no colon, or nothing after it, verse is left unset and only book and chapter are
        // filled.
        if (verseStr.isNotEmpty()) {
            val fixedVerse = BibleReadUtil.fixChapter(verseStr.trim { it <= ' ' })
            bibleReference.verse = fixedVerse.toInt()
        }
        return bibleReference
    }
}
