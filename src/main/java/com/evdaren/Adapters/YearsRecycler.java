/*
 * Lists each PapersDS by its year through NamesRecycler and highlights the row whose position
 * equals the static PapersActivity.selected.
 */
package com.evdaren.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;

import com.evdaren.Activities.PapersActivity;
import com.evdaren.DataStructures.PapersDS;

import java.util.ArrayList;

/**
 * Lists the years across the top of the papers screen; the row at PapersActivity.selected is marked.
 */
public class YearsRecycler extends NamesRecycler<PapersDS> {

    public YearsRecycler(ArrayList<PapersDS> items, Context context) {
        super(items, context);
    }

    @Override
    String name(PapersDS item) {
        return item.getYear();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The base bind sets the text and the tap handler. The colours are set after it on every
        // row, so a recycled row that was marked goes back to transparent and black.
        super.onBindViewHolder(holder, position);
        boolean marked = position == PapersActivity.selected;
        holder.name.setSelected(marked);
        holder.name.setBackgroundColor(marked ? Color.rgb(21, 101, 192) : Color.TRANSPARENT);
        holder.name.setTextColor(marked ? Color.WHITE : Color.BLACK);
    }
}
