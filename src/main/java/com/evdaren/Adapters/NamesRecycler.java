/*
 * A base RecyclerView adapter that shows each item as a single row_name TextView, with the text
 * supplied by the subclass's name method. A listener set through setOnListItemClickedListener
 * receives the row's position and item on a tap; with no listener set, taps do nothing. The list
 * given to the constructor is stored, not copied, so later changes to it show once the adapter is
 * notified.
 */
package com.evdaren.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaren.R;

import java.util.ArrayList;

/**
 * A row for each item, showing its name; a tap on a row goes to the listener.
 */
public abstract class NamesRecycler<T> extends RecyclerView.Adapter<NamesRecycler.Holder> {

    public interface OnListItemClickedListener<T> {
        void onListItemClicked(int position, T item);
    }

    private final ArrayList<T> items;
    private final Context context;
    private OnListItemClickedListener<T> listener;

    NamesRecycler(ArrayList<T> items, Context context) {
        this.items = items;
        this.context = context;
    }

    abstract String name(T item);

    public void setOnListItemClickedListener(OnListItemClickedListener<T> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root of row_name must be a TextView for this cast to hold.
        return new Holder((TextView) LayoutInflater.from(context).inflate(R.layout.row_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(name(items.get(position)));
        // The listener is read when the click happens, so one set after binding still gets taps;
        // the position is the one bound, and a rebind replaces the handler.
        holder.name.setOnClickListener(v -> {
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
        final TextView name;

        Holder(TextView name) {
            super(name);
            this.name = name;
        }
    }
}
