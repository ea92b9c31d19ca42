package com.evdaren.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdaren.DataStructures.SubjectsDS;
import com.evdaren.R;

import java.util.ArrayList;

/**
 * Lists boards or subjects by name; a tap on a row goes to the listener.
 */
public class BoardsRecycler extends RecyclerView.Adapter<BoardsRecycler.Holder> {

    public interface OnListItemClickedListener {
        void onListItemClicked(int position, SubjectsDS item);
    }

    private final ArrayList<SubjectsDS> items;
    private final Context context;
    private OnListItemClickedListener listener;

    public BoardsRecycler(ArrayList<SubjectsDS> items, Context context) {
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
        holder.name.setText(items.get(position).getName());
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
