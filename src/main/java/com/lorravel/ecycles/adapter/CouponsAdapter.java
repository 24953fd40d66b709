/*
 * Binds a list of coupon strings to rows inflated from item_coupons, one text per row, and passes
 * a tapped row's position to an optional listener. The constructor's list is held by reference, so
 * a caller that changes it must notify the adapter; the listener can be set or replaced at any
 * time because it is read on each click.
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
 * Coupon rows: one text per coupon.
 */
public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.ViewHolder> {

    private Context context;
    private List<String> data;
    private OnItemClickListener listener;

    public CouponsAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coupons, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The string is shown unchanged; any formatting of a coupon is done by whoever builds the
        // list.
        holder.textView.setText(data.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set a tap does nothing, which keeps the list usable for display
                // only.
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once in the holder's constructor and reused on every rebind.
         */
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_coupon);
        }
    }

    /**
     * Receives the adapter position of the tapped coupon.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
