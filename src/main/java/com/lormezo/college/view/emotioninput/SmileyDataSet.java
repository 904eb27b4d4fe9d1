package com.lormezo.college.view.emotioninput;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * One set of smileys for the input panel: its name, a type number given by its maker
 * ({@link SmileyEmoji} builds the "emoji" set, type 2) and the smileys as (key, shown text) pairs.
 */
public class SmileyDataSet {

    private final String name;
    private final int type;
    /**
     * This is never null. getSmileys hands out this same list, so changes made by a caller change
     * the set.
     */
    private List<Pair<String, String>> smileys = new ArrayList<>();

    public SmileyDataSet(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public List<Pair<String, String>> getSmileys() {
        return smileys;
    }

    public void setSmileys(List<Pair<String, String>> smileys) {
        // Null becomes an empty list, so getSmileys never returns null.
        this.smileys = smileys == null ? new ArrayList<>() : smileys;
    }
}
