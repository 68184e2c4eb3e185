/*
 * Orders SortModel items by letter string, with "@" before all others and "#" after all others;
 * other letters compare as plain strings, so "A" comes before "Z".
 */
package com.quaralia.app.v820.widget.contact;

import java.util.Comparator;

/**
 * 根据字母排序
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        if (o1.getLetter().equals(o2.getLetter())) {
            return 0;
        } else if (o1.getLetter().equals("@")
                ||o2.getLetter().equals("#")) {
            return -1;
        } else if (o1.getLetter().equals("#")
                || o2.getLetter().equals("@") ) {
            return 1;
        } else {
            return o1.getLetter().compareTo(o2.getLetter());
        }
    }

}
