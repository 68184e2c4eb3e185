package com.quaralia.app.v820.widget.contact;

/**
 * A name of the contact list with the index letter it is sorted and grouped by.
 */
public class SortModel {
    private String name;
    private String letter;

    public void setName(String name) {
        this.name = name;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
