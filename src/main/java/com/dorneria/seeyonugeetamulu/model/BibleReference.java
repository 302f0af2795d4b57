/*
 * Mutable holder of a place in the Bible as three ints: book number, chapter and verse. Each field
 * starts at 0 until its setter is called.
 */
package com.dorneria.seeyonugeetamulu.model;

/**
 * A place in the Bible: book number, chapter and verse.
 */
public class BibleReference {
    private int book;
    private int chapter;
    private int verse;

    public int getBook() {
        return book;
    }

    public void setBook(int book) {
        this.book = book;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public int getVerse() {
        return verse;
    }

    public void setVerse(int verse) {
        this.verse = verse;
    }
}
