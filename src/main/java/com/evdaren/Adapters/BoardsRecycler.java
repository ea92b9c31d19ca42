/*
 * Shows each SubjectsDS by its name through NamesRecycler; BoardsActivity uses it for the boards,
 * and it serves any list of subjects the same way.
 */
package com.evdaren.Adapters;

import android.content.Context;

import com.evdaren.DataStructures.SubjectsDS;

import java.util.ArrayList;

/**
 * Lists boards or subjects by name.
 */
public class BoardsRecycler extends NamesRecycler<SubjectsDS> {

    public BoardsRecycler(ArrayList<SubjectsDS> items, Context context) {
        super(items, context);
    }

    @Override
    String name(SubjectsDS item) {
        return item.getName();
    }
}
