/*
 * Catalogs 66 books as enum constants, each holding a 1-based book number, an English name, a
 * Telugu name, a chapter count and a shorter Telugu label. Callers turn a stored number or English
 * name back into a constant through getBook or getBibleBookByName, and both return null for
 * numbers or names outside the table. The testament lists and the previous/next navigation are all
 * built on getBook, so the numbers 1 to 66 in its switch are the table the other helpers depend
 * on. The two setters change a constant's Telugu text in place, and because each constant exists
 * once per program, every reader sees that change.
 */
package com.dorneria.seeyonugeetamulu.util;

import java.util.ArrayList;
import java.util.List;

public enum BibleBook {

    /**
     * The constructor takes its arguments as number, English name, Telugu name, chapter count and
     * abbreviated Telugu name, so the count comes fourth even though the fields list it third;
     * Genesis, for example, gets number 1 and 50 chapters. The number must match a case in getBook
     * and the English name must match a case label in getBibleBookByName, or those lookups will
     * miss a new or changed entry.
     */
    Genesis(1, "Genesis", "ఆదికాండము", 50, "ఆది"),
    Exodus(2, "Exodus", "నిర్గమకాండము", 40, "నిర్గమ"),
    Leviticus(3, "Leviticus", "లేవీకాండము", 27, "లేవీ"),
    Numbers(4, "Numbers", "సంఖ్యాకాండము", 36, "సంఖ్యా"),
    Deuteronomy(5, "Deuteronomy", "ద్వితియోపదేశకాండము", 34, "ద్వితియోప"),
    Joshua(6, "Joshua", "యెహోషువ", 24, "యెహోషు"),
    Judges(7, "Judges", "న్యాయాధిపతులు", 21, "న్యాయాధి"),
    Ruth(8, "Ruth", "రూతు", 4, "రూతు"),
    Samuel1(9, "1 Samuel", "1 సమూయేలు", 31, "1 సమూ"),
    Samuel2(10, "2 Samuel", "2 సమూయేలు", 24, "2 సమూ"),
    Kings1(11, "1 Kings", "1 రాజులు", 22, "1 రాజు"),
    Kings2(12, "2 Kings", "2 రాజులు", 25, "2 రాజు"),
    Chronicles1(13, "1 Chronicles", "1 దినవృత్తాంతములు", 29, "1 దినవృ"),
    Chronicles2(14, "2 Chronicles", "2 దినవృత్తాంతములు", 36, "2 దినవృ"),
    Ezra(15, "Ezra", "ఎజ్రా", 10, "ఎజ్రా"),
    Nehemiah(16, "Nehemiah", "నెహెమ్యా", 13, "నెహెమ్యా"),
    Esther(17, "Esther", "ఎస్తేరు", 10, "ఎస్తేరు"),
    Job(18, "Job", "యోబు", 42, "యోబు"),
    Psalms(19, "Psalms", "కీర్తనలు", 150, "కీర్తన"),
    Proverbs(20, "Proverbs", "సామెతలు", 31, "సామె"),
    Ecclesiastes(21, "Ecclesiastes", "ప్రసంగి", 12, "ప్రసంగి"),
    SongOfSongs(22, "Song of Songs", "పరమగీతము", 8, "పరమ"),
    Isaiah(23, "Isaiah", "యెషయా", 66, "యెషయా"),
    Jeremiah(24, "Jeremiah", "యిర్మియా", 52, "యిర్మియా"),
    Lamentations(25, "Lamentations", "విలాపవాక్యములు", 5, "విలాప"),
    Ezekiel(26, "Ezekiel", "యెహేజ్కేలు", 48, "యెహేజ్కే"),
    Daniel(27, "Daniel", "దానియేలు", 12, "దానియే"),
    Hosea(28, "Hosea", "హోషేయా", 14, "హోషేయా"),
    Joel(29, "Joel", "యోవేలు", 3, "యోవేలు"),
    Amos(30, "Amos", "ఆమోసు", 9, "ఆమోసు"),
    Obadiah(31, "Obadiah", "ఓబద్యా", 1, "ఓబద్యా"),
    Jonah(32, "Jonah", "యోనా", 4, "యోనా"),
    Micah(33, "Micah", "మీకా", 7, "మీకా"),
    Nahum(34, "Nahum", "నహూము", 3, "నహూము"),
    Habakkuk(35, "Habakkuk", "హబక్కూకు", 3, "హబక్కూ"),
    Zephaniah(36, "Zephaniah", "జెఫన్యా", 3, "జెఫన్యా"),
    Haggai(37, "Haggai", "హగ్గయి", 2, "హగ్గయి"),
    Zechariah(38, "Zechariah", "జెకర్యా", 14, "జెకర్యా"),
    Malachi(39, "Malachi", "మలాకీ", 4, "మలాకీ"),
    /**
     * Matthew, number 40, is the first entry placed in getNtBooks, and every number below it goes
     * to getOtBooks.
     */
    Matthew(40, "Matthew", "మత్తయి సువార్త", 28, "మత్తయి"),
    Mark(41, "Mark", "మార్కు సువార్త", 16, "మార్కు"),
    Luke(42, "Luke", "లూకా సువార్త", 24, "లూకా"),
    John(43, "John", "యోహాను సువార్త", 21, "యోహాను"),
    Acts(44, "Acts", "అపొస్తలుల కార్యములు", 28, "అపొస్త"),
    Romans(45, "Romans", "రోమీయులకు", 16, "రోమీ"),
    Corinthians1(46, "1 Corinthians", "1 కొరింథీయులకు", 16, "1 కొరిం"),
    Corinthians2(47, "2 Corinthians", "2 కొరింథీయులకు", 13, "2 కొరిం"),
    Galatians(48, "Galatians", "గలతీయులకు", 6, "గలతీ"),
    Ephesians(49, "Ephesians", "ఎఫెసీయులకు", 6, "ఎఫెసీ"),
    Philippians(50, "Philippians", "ఫిలిప్పీయులకు", 4, "ఫిలిప్పీ"),
    Colossians(51, "Colossians", "కొలస్సయులకు", 4, "కొలస్స"),
    Thessalonians1(52, "1 Thessalonians", "1 థెస్సలొనీకయులకు", 5, "1 థెస్స"),
    Thessalonians2(53, "2 Thessalonians", "2 థెస్సలొనీకయులకు", 3, "2 థెస్స"),
    Timothy1(54, "1 Timothy", "1 తిమోతికి", 6, "1 తిమో"),
    Timothy2(55, "2 Timothy", "2 తిమోతికి", 4, "2 తిమో"),
    Titus(56, "Titus", "తీతుకు", 3, "తీతుకు"),
    Philemon(57, "Philemon", "ఫిలేమోనుకు", 1, "ఫిలేమో"),
    Hebrews(58, "Hebrews", "హెబ్రీయులకు", 13, "హెబ్రీ"),
    James(59, "James", "యాకోబు", 5, "యాకోబు"),
    Peter1(60, "1 Peter", "1 పేతురు", 5, "1 పేతు"),
    Peter2(61, "2 Peter", "2 పేతురు", 3, "2 పేతు"),
    John1(62, "1 John", "1 యోహాను", 5, "1 యోహా"),
    John2(63, "2 John", "2 యోహాను", 1, "2 యోహా"),
    John3(64, "3 John", "3 యోహాను", 1, "3 యోహా"),
    Jude(65, "Jude", "యూదా", 1, "యూదా"),
    Revelation(66, "Revelation", "ప్రకటన గ్రంథము", 22, "ప్రకటన");

    /**
     * One-based position returned by getBookNumber; it is the key getBook maps back to this
     * constant, so Psalms holds 19.
     */
    private int _bookNumber;
    private String _bookName;
    /**
     * Chapter count, read by both getBookChapters overloads.
     */
    private int _bookChapters;
    private String _bookNameTelugu;
    private String _bookNameTeluguAbbreviated;

    /**
     * Enum constructors run once per constant when the class loads, so these fields are set only
     * here, apart from the two Telugu-name setters below.
     */
    BibleBook(int bookNumber, String bookName, String bookNameTelugu, int bookChapters, String bookNameTeluguAbbreviated) {
        _bookNumber = bookNumber;
        _bookName = bookName;
        _bookChapters = bookChapters;
        _bookNameTelugu = bookNameTelugu;
        _bookNameTeluguAbbreviated = bookNameTeluguAbbreviated;
    }

    /**
     * Maps 1 to Genesis through 66 to Revelation with an explicit case for each value, so it does
     * not depend on declaration order. Zero, negatives and anything above 66 fall to the default
     * and yield null, which callers must check before dereferencing.
     */
    public static BibleBook getBook(int bookNumber) {
        switch(bookNumber) {
            case 1: return BibleBook.Genesis;
            case 2: return BibleBook.Exodus;
            case 3: return BibleBook.Leviticus;
            case 4: return BibleBook.Numbers;
            case 5: return BibleBook.Deuteronomy;
            case 6: return BibleBook.Joshua;
            case 7: return BibleBook.Judges;
            case 8: return BibleBook.Ruth;
            case 9: return BibleBook.Samuel1;
            case 10: return BibleBook.Samuel2;
            case 11: return BibleBook.Kings1;
            case 12: return BibleBook.Kings2;
            case 13: return BibleBook.Chronicles1;
            case 14: return BibleBook.Chronicles2;
            case 15: return BibleBook.Ezra;
            case 16: return BibleBook.Nehemiah;
            case 17: return BibleBook.Esther;
            case 18: return BibleBook.Job;
            case 19: return BibleBook.Psalms;
            case 20: return BibleBook.Proverbs;
            case 21: return BibleBook.Ecclesiastes;
            case 22: return BibleBook.SongOfSongs;
            case 23: return BibleBook.Isaiah;
            case 24: return BibleBook.Jeremiah;
            case 25: return BibleBook.Lamentations;
            case 26: return BibleBook.Ezekiel;
            case 27: return BibleBook.Daniel;
            case 28: return BibleBook.Hosea;
            case 29: return BibleBook.Joel;
            case 30: return BibleBook.Amos;
            case 31: return BibleBook.Obadiah;
            case 32: return BibleBook.Jonah;
            case 33: return BibleBook.Micah;
            case 34: return BibleBook.Nahum;
            case 35: return BibleBook.Habakkuk;
            case 36: return BibleBook.Zephaniah;
            case 37: return BibleBook.Haggai;
            case 38: return BibleBook.Zechariah;
            case 39: return BibleBook.Malachi;
            case 40: return BibleBook.Matthew;
            case 41: return BibleBook.Mark;
            case 42: return BibleBook.Luke;
            case 43: return BibleBook.John;
            case 44: return BibleBook.Acts;
            case 45: return BibleBook.Romans;
            case 46: return BibleBook.Corinthians1;
            case 47: return BibleBook.Corinthians2;
            case 48: return BibleBook.Galatians;
            case 49: return BibleBook.Ephesians;
            case 50: return BibleBook.Philippians;
            case 51: return BibleBook.Colossians;
            case 52: return BibleBook.Thessalonians1;
            case 53: return BibleBook.Thessalonians2;
            case 54: return BibleBook.Timothy1;
            case 55: return BibleBook.Timothy2;
            case 56: return BibleBook.Titus;
            case 57: return BibleBook.Philemon;
            case 58: return BibleBook.Hebrews;
            case 59: return BibleBook.James;
            case 60: return BibleBook.Peter1;
            case 61: return BibleBook.Peter2;
            case 62: return BibleBook.John1;
            case 63: return BibleBook.John2;
            case 64: return BibleBook.John3;
            case 65: return BibleBook.Jude;
            case 66: return BibleBook.Revelation;
            default:
                return null;
        }
    }

    /**
     * Matches the English name exactly and case-sensitively, including the digit and space in
     * numbered books: "1 Samuel" finds Samuel1, while "Samuel1", "1samuel" or "genesis" return
     * null. A null argument is not caught here, because a switch on a null String throws
     * NullPointerException.
     */
    public static BibleBook getBibleBookByName(String name)
    {
        switch(name)
        {
            case "Genesis": return BibleBook.Genesis;
            case "Exodus": return BibleBook.Exodus;
            case "Leviticus": return BibleBook.Leviticus;
            case "Numbers": return BibleBook.Numbers;
            case "Deuteronomy": return BibleBook.Deuteronomy;
            case "Joshua": return BibleBook.Joshua;
            case "Judges": return BibleBook.Judges;
            case "Ruth": return BibleBook.Ruth;
            case "1 Samuel": return BibleBook.Samuel1;
            case "2 Samuel": return BibleBook.Samuel2;
            case "1 Kings": return BibleBook.Kings1;
            case "2 Kings": return BibleBook.Kings2;
            case "1 Chronicles": return BibleBook.Chronicles1;
            case "2 Chronicles": return BibleBook.Chronicles2;
            case "Ezra": return BibleBook.Ezra;
            case "Nehemiah": return BibleBook.Nehemiah;
            case "Esther": return BibleBook.Esther;
            case "Job": return BibleBook.Job;
            case "Psalms": return BibleBook.Psalms;
            case "Proverbs": return BibleBook.Proverbs;
            case "Ecclesiastes": return BibleBook.Ecclesiastes;
            case "Song of Songs": return BibleBook.SongOfSongs;
            case "Isaiah": return BibleBook.Isaiah;
            case "Jeremiah": return BibleBook.Jeremiah;
            case "Lamentations": return BibleBook.Lamentations;
            case "Ezekiel": return BibleBook.Ezekiel;
            case "Daniel": return BibleBook.Daniel;
            case "Hosea": return BibleBook.Hosea;
            case "Joel": return BibleBook.Joel;
            case "Amos": return BibleBook.Amos;
            case "Obadiah": return BibleBook.Obadiah;
            case "Jonah": return BibleBook.Jonah;
            case "Micah": return BibleBook.Micah;
            case "Nahum": return BibleBook.Nahum;
            case "Habakkuk": return BibleBook.Habakkuk;
            case "Zephaniah": return BibleBook.Zephaniah;
            case "Haggai": return BibleBook.Haggai;
            case "Zechariah": return BibleBook.Zechariah;
            case "Malachi": return BibleBook.Malachi;
            case "Matthew": return BibleBook.Matthew;
            case "Mark": return BibleBook.Mark;
            case "Luke": return BibleBook.Luke;
            case "John": return BibleBook.John;
            case "Acts": return BibleBook.Acts;
            case "Romans": return BibleBook.Romans;
            case "1 Corinthians": return BibleBook.Corinthians1;
            case "2 Corinthians": return BibleBook.Corinthians2;
            case "Galatians": return BibleBook.Galatians;
            case "Ephesians": return BibleBook.Ephesians;
            case "Philippians": return BibleBook.Philippians;
            case "Colossians": return BibleBook.Colossians;
            case "1 Thessalonians": return BibleBook.Thessalonians1;
            case "2 Thessalonians": return BibleBook.Thessalonians2;
            case "1 Timothy": return BibleBook.Timothy1;
            case "2 Timothy": return BibleBook.Timothy2;
            case "Titus": return BibleBook.Titus;
            case "Philemon": return BibleBook.Philemon;
            case "Hebrews": return BibleBook.Hebrews;
            case "James": return BibleBook.James;
            case "1 Peter": return BibleBook.Peter1;
            case "2 Peter": return BibleBook.Peter2;
            case "1 John": return BibleBook.John1;
            case "2 John": return BibleBook.John2;
            case "3 John": return BibleBook.John3;
            case "Jude": return BibleBook.Jude;
            case "Revelation": return BibleBook.Revelation;
            default:
                return null;
        }
    }

    /**
     * Builds a new list on each call, so callers may modify it without affecting later calls.
     */
    public static List<BibleBook> getOtBooks()
    {
        List<BibleBook> list = new ArrayList<>();
        // Stops before 40, so the list holds numbers 1 to 39, which is 39 books ending with
        // Malachi.
        for(int i = 1; i < 40; i++)
        {
            list.add(BibleBook.getBook(i));
        }

        return list;
    }

    public static List<BibleBook> getNtBooks()
    {
        List<BibleBook> list = new ArrayList<>();
        // The bound is inclusive here, giving numbers 40 to 66, which is 27 books from Matthew to
        // Revelation. Together with getOtBooks, every number from 1 to 66 appears exactly once.
        for(int i = 40; i <= 66; i++)
        {
            list.add(BibleBook.getBook(i));
        }

        return list;
    }

    /**
     * Looks up another book's chapter count by number; the instance it is called on is not used.
     * The range test keeps getBook from returning null, so 19 gives 150, while 0 or 67 give 0
     * instead of a NullPointerException.
     */
    public int getBookChapters(int bookNumber) {
        if(bookNumber > 0 && bookNumber < 67) {
            return BibleBook.getBook(bookNumber).getBookChapters();
        }

        return 0;
    }

    /**
     * Walks backwards with wrap-around: 1 goes to 66 and any number from 2 to 66 goes to the one
     * before it, so 40 yields Malachi. Values outside 1 to 66 give null.
     */
    public static BibleBook getPreviousBook(int bookNumber) {
        if(bookNumber == 1) {
            // Revelation
            return BibleBook.getBook(66);
        } else if(bookNumber > 1 && bookNumber < 67) {
            return BibleBook.getBook(bookNumber - 1);
        }

        return null;
    }

    /**
     * Mirrors getPreviousBook: 66 wraps to 1 and numbers 1 to 65 step forward by one, so 39 yields
     * Matthew. Anything else gives null.
     */
    public static BibleBook getNextBook(int bookNumber) {
        if(bookNumber == 66) {
            // Genesis
            return BibleBook.getBook(1);
        } else if(bookNumber > 0 && bookNumber < 66) {
            return BibleBook.getBook(bookNumber + 1);
        }

        return null;
    }

    public int getBookNumber() {
        return _bookNumber;
    }

    /**
     * Counterpart of getBookChapters(int) that reads this constant's own field, so it needs no
     * range check and cannot return 0.
     */
    public int getBookChapters() {
        return _bookChapters;
    }

    /**
     * Returns the same string that getBibleBookByName matches, so
     * getBibleBookByName(b.getBookName()) gives back b for every constant.
     */
    public String getBookName() {
        return _bookName;
    }

    public String getBookNameTelugu() {
        return _bookNameTelugu;
    }

    /**
     * Changes the shared constant itself, so the new text is visible wherever this book is used
     * for the rest of the process. The English name, number and chapter count stay fixed.
     */
    public void setBookNameTelugu(String bookNameTelugu) {
        _bookNameTelugu = bookNameTelugu;
    }

    public String getBookNameTeluguAbbreviated() { return _bookNameTeluguAbbreviated; }

    /**
     * Makes the same in-place change for the shorter label; nothing in this enum restores the
     * value passed to the constructor.
     */
    public void setBookNameTeluguAbbreviated(String bookNameTeluguAbbreviated) { _bookNameTeluguAbbreviated = bookNameTeluguAbbreviated; }
}
