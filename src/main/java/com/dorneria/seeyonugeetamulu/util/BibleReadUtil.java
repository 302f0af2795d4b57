/*
 * Parses a Bible reference string, a book name followed by chapter and optional ":verse", into a
 * BibleReference with book number, chapter and verse. processBookChapterVerse picks a path by
 * where the first ASCII letter falls. At index ten or less, or with no letter at all, the text
 * goes to processBookChapterVerseForEnglish, which matches RomanVerseUtil names and then BibleBook
 * names. Further in, the book name is read from that letter up to the first digit and looked up
 * with BibleBook.valueOf. A numeral in the leading text is added to the name as a suffix. Both
 * paths split chapter and verse at ':' and pass each through fixChapter, which keeps only the part
 * before a ',' or '-'.
 */
package com.dorneria.seeyonugeetamulu.util;

import com.dorneria.seeyonugeetamulu.model.BibleReference;
import com.dorneria.seeyonugeetamulu.setup.roman.RomanVerseUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BibleReadUtil {

    /**
     * Integer.parseInt throws NumberFormatException when a chapter or verse is not all digits
     * after fixChapter, and that reaches the caller, as does any failure of BibleBook.valueOf.
     * Only the Roman-name branch of the English path catches failures.
     */
    public static BibleReference processBookChapterVerse(String bookChapters) {
        BibleReference bibleReference = new BibleReference();
        int bookChapterStart = 0;
        Matcher bookChapterStartMatcher = Pattern.compile("[a-zA-Z]").matcher(bookChapters);
        if (bookChapterStartMatcher.find()) {
            bookChapterStart = bookChapterStartMatcher.start();
        }
        // When no letter is found, bookChapterStart stays 0, so such text also takes the English
        // path.
        if(bookChapterStart <= 10){
            return processBookChapterVerseForEnglish(bookChapters);
        }

        int extract = 0;
        // The prefix is the text before the letter, minus one character. A '1', '2' or '3' in it
        // selects a numbered book. '1' is tested first, so a prefix holding both 1 and 2 gives 1.
        String stringPrefix = bookChapters.substring(0, bookChapterStart-1);
        if(stringPrefix.contains("1"))extract = 1;
        else if(stringPrefix.contains("2"))extract = 2;
        else if(stringPrefix.contains("3"))extract = 3;

        int chapterStart = 0;
        if (bookChapterStart != 0 && bookChapterStart > 10) {
            String chapters = bookChapters.substring( bookChapterStart);
            Matcher chapterStartMatcher = Pattern.compile("\\d").matcher(chapters);
            if (chapterStartMatcher.find()) {
                chapterStart = bookChapterStart +chapterStartMatcher.start();
            }

            // The book name runs from the first letter to one character before the first digit,
            // which drops the separator in front of the chapter. fixBook then strips the remaining
            // spaces.
            String book = bookChapters.substring( bookChapterStart,chapterStart-1);

            if(extract==0)
            {
                bibleReference.setBook(BibleBook.valueOf(fixBook(book)).getBookNumber());
            }
            else
            {
                // A numbered book is looked up by its name with the numeral appended: extract 2
                // with book text "Kings" looks up "Kings2".
                bibleReference.setBook(BibleBook.valueOf(fixBook(book)+extract).getBookNumber());
            }
            String chapter = "";
            String verse = "";
            if (bookChapters.indexOf(":", chapterStart) >= 0) {
                // The chapter is the text between the first digit and the first ':' after it. The
                // verse is everything after that ':'. For "3:16-18", fixChapter gives chapter "3"
                // and verse "16".
                chapter = bookChapters.substring(chapterStart, bookChapters.indexOf(":", chapterStart));
                verse = bookChapters.substring(bookChapters.indexOf(":", chapterStart) + 1);
            } else {
                chapter = bookChapters.substring(chapterStart);
            }
            // Only the verse is trimmed, so the chapter text between the first digit and ':' must
            // hold only digits up to any ',' or '-'.
            bibleReference.setChapter(Integer.parseInt(fixChapter(chapter)));
            if (verse.length() > 0) {
                bibleReference.setVerse(Integer.parseInt(fixChapter(verse.trim())));
            }
        }
        return bibleReference;
    }

    private static BibleReference processBookChapterVerseForEnglish(String bookChapters) {
        List<String> romanBooksName = new RomanVerseUtil().getRomanBookNames();

        // Roman book names are tested first, ignoring case, and the first one contained in the
        // text wins. Any exception from getRomanReference yields the fixed reference book 43,
        // chapter 1, verse 1 instead of propagating.
        for(String romanBookName: romanBooksName){
            if(bookChapters.toLowerCase().contains(romanBookName.toLowerCase())){
                BibleReference bibleReference = new BibleReference();
                try{
                    bibleReference = new RomanVerseUtil().getRomanReference(bookChapters,romanBookName);
                }
                catch (Exception e){
                    bibleReference.setBook(43);
                    bibleReference.setChapter(1);
                    bibleReference.setVerse(1);
                }

                return bibleReference;
            }
        }

        int bookChapterStart = 0;
        BibleReference bibleReference = new BibleReference();
        BibleBook bookName = null;
        // Every book from 1 to 66 is tested, and later matches overwrite earlier ones, so when
        // several names occur the highest-numbered one wins. bookChapterStart becomes the index
        // just past that name.
        for (int book = 1; book < 67; book++) {
            if (bookChapters.toLowerCase().contains(BibleBook.getBook(book).getBookName().toLowerCase())) {
                bookName = BibleBook.getBook(book);
                bookChapterStart = bookChapters.toLowerCase().indexOf(BibleBook.getBook(book).getBookName().toLowerCase())
                        + BibleBook.getBook(book).getBookName().length();
            }
        }
        // This case-sensitive "Psalm" fallback runs only when no book name matched; 5 is the
        // length of "Psalm".
        if(bookName==null && bookChapters.contains("Psalm")){
            bookName = BibleBook.getBook(19);
            bookChapterStart = bookChapters.indexOf("Psalm")
                    + 5;
        }
        int chapterStart = 0;
        // Unless a book was found and text follows its name, the reference is returned with
        // nothing set.
        if(bookName!=null && bookChapterStart < bookChapters.length()) {
            bibleReference.setBook(bookName.getBookNumber());
            // The search text skips one character after the name, but chapterStart adds the digit
            // offset to bookChapterStart without that 1, so it lands one character before the
            // first digit. If the matched name is "Genesis" in "Genesis 3:16", the search text is
            // "3:16", the offset is 0 and chapterStart is 7, the space, which the trim below
            // removes.
            String chapters = bookChapters.substring(bookChapterStart + 1 );
            Matcher chapterStartMatcher = Pattern.compile("\\d").matcher(chapters);
            if (chapterStartMatcher.find()) {
                chapterStart = bookChapterStart + chapterStartMatcher.start();
            }
            String chapter = "";
            String verse = "";
            if (bookChapters.indexOf(":", chapterStart) >= 0) {
                chapter = bookChapters.substring(chapterStart, bookChapters.indexOf(":", chapterStart));
                verse = bookChapters.substring(bookChapters.indexOf(":", chapterStart) + 1);
            } else {
                chapter = bookChapters.substring(chapterStart);
            }
            bibleReference.setChapter(Integer.parseInt(fixChapter(chapter.trim())));
            if (verse.length() > 0) {
                bibleReference.setVerse(Integer.parseInt(fixChapter(verse.trim())));
            }
        }
        return bibleReference;
    }

    private static String fixBook(String book) {
        // Removes every space and maps the singular "Psalm" to "Psalms"; any other text passes
        // through unchanged to BibleBook.valueOf.
        book =  book.replaceAll(" ","");

        switch (book) {
            case "Psalm":
                return "Psalms";

        }
        return book;
    }

    /**
     * Keeps the text before the first ','; only when there is none does it keep the text before
     * the first '-'. "5,7-9" gives "5", and "1-2,3" gives "1-2" because the comma is tested first.
     */
    public static String fixChapter(String book) {
        if (book.contains(",")) {
            return book.substring(0,book.indexOf(","));
        }
        return  book.contains("-") ? book.substring(0,book.indexOf("-")): book;

    }

}
