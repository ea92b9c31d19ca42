/*
 * Shows past papers in a ListView, one row_paper row each with the paper's name. Tapping a row
 * opens PaperDetailsActivity with the paper's ImageName as the "URL" extra and its name. Tapping
 * the row's favourite button stores the paper through DatabaseHandler.addPapers and confirms with
 * a Toast.
 */
package com.evdaren.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evdaren.Activities.PaperDetailsActivity;
import com.evdaren.DataStructures.PastPapersListDS;
import com.evdaren.JavaClasses.DatabaseHandler;
import com.evdaren.R;

import java.util.ArrayList;

/**
 * A row a paper: a tap opens it, its "Favourite" button saves it.
 */
public class PapersAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PastPapersListDS> papers;

    public PapersAdapter(Context context, ArrayList<PastPapersListDS> papers) {
        this.context = context;
        this.papers = papers;
    }

    @Override
    public int getCount() {
        return papers.size();
    }

    @Override
    public Object getItem(int position) {
        return papers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since rows are not tied to stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, and both click listeners are set again on each call, so they
        // act on the paper now at this position.
        View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.row_paper, parent, false);
        PastPapersListDS paper = papers.get(position);
        ((TextView) row.findViewById(R.id.name)).setText(paper.getName());
        row.setOnClickListener(v -> {
            Intent intent = new Intent(context, PaperDetailsActivity.class);
            intent.putExtra("URL", paper.getImageName());
            intent.putExtra("name", paper.getName());
            context.startActivity(intent);
        });
        row.findViewById(R.id.favourite).setOnClickListener(v -> {
            new DatabaseHandler(context).addPapers(paper);
            Toast.makeText(context, "Added to Favourites", Toast.LENGTH_SHORT).show();
        });
        return row;
    }
}
