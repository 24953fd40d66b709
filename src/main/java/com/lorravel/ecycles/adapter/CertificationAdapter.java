/*
 * Binds a list of year strings to rows inflated from item_certification, one text per row, and
 * reports the tapped row's position to an optional listener. The list comes in through the
 * constructor and the listener through setListener; each click reads the listener field when it
 * fires, so a listener set after binding still receives taps.
 */
package com.lorravel.ecycles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorravel.ecycles.R;

import java.util.List;

/**
 * Graduation year rows of the certification screen.
 */
public class CertificationAdapter extends RecyclerView.Adapter<CertificationAdapter.ViewHolder> {

    private Context context;
    private List<String> data;
    private OnItemClickListener listener;

    public CertificationAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_certification, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The click handler is set again on every bind, so a recycled row always reports the
        // position it now shows.
        holder.textView.setText(data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the position is passed, so the listener needs its own reference to the
                    // same list to get the year text.
                    listener.onYearClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any years are
        // available.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once when the holder is created, so rebinding a recycled row skips the view
         * lookup.
         */
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_year);
        }
    }

    /**
     * Tap callback; receives the adapter position of the year row.
     */
    public interface OnItemClickListener {
        void onYearClick(int position);
    }
}
