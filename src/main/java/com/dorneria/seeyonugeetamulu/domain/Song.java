package com.dorneria.seeyonugeetamulu.domain;

/**
 * A song of the listen list: its number in the new numbering and its title.
 */
public class Song {
    public final int ID;
    private final String title;

    public Song(int id, String title) {
        this.ID = id;
        this.title = title;
    }

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }
}
