package com.evdaren.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaren.Activities.PapersActivity;
import com.evdaren.DataStructures.PapersDS;
import com.evdaren.R;

import java.util.ArrayList;

/**
 * Lists the years across the top of the papers screen; the row at PapersActivity.selected is marked.
 */
public class YearsRecycler extends RecyclerView.Adapter<YearsRecycler.Holder> {

    public interface OnListItemClickedListener {
        void onListItemClicked(int position, PapersDS item);
    }

    private final ArrayList<PapersDS> items;
    private final Context context;
    private OnListItemClickedListener listener;

    public YearsRecycler(ArrayList<PapersDS> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setOnListItemClickedListener(OnListItemClickedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.row_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        boolean marked = position == PapersActivity.selected;
        holder.year.setText(items.get(position).getYear());
        holder.year.setSelected(marked);
        holder.year.setBackgroundColor(marked ? Color.rgb(21, 101, 192) : Color.TRANSPARENT);
        holder.year.setTextColor(marked ? Color.WHITE : Color.BLACK);
        holder.year.setOnClickListener(v -> {
            if (listener != null) {
                listener.onListItemClicked(position, items.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView year;

        Holder(TextView year) {
            super(year);
            this.year = year;
        }
    }
}
