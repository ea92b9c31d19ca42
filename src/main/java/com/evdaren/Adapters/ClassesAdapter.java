/*
 * Turns a list of GeneralDS classes into an ArrayAdapter of their class names, one row_name row
 * each, in list order.
 */
package com.evdaren.Adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.evdaren.DataStructures.GeneralDS;
import com.evdaren.R;

import java.util.ArrayList;

/**
 * Lists the classes by name.
 */
public class ClassesAdapter extends ArrayAdapter<String> {

    public ClassesAdapter(Context context, ArrayList<GeneralDS> classes) {
        // No list is passed to super, so the adapter fills a list of its own through add.
        super(context, R.layout.row_name);
        for (GeneralDS c : classes) {
            add(c.getClassName());
        }
    }
}
