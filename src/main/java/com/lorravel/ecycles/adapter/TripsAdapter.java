/*
 * Binds order entries to rows inflated from item_trips, filling four text views per row: plate
 * number, creation time formatted by CommonUtils.formatFullTime, cost with an "RM " prefix, and
 * the status name. Taps pass the row's position to an optional listener that is read at click
 * time. The constructor's list is held by reference, so a caller that adds or removes orders must
 * notify the adapter.
 */
package com.lorravel.ecycles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.bean.AllOrder;
import com.lorravel.ecycles.util.CommonUtils;

import java.util.List;

/**
 * Order rows of the trips screen: plate, start time, cost and status.
 */
public class TripsAdapter extends RecyclerView.Adapter<TripsAdapter.ViewHolder> {

    private Context context;
    private List<AllOrder.DataBean.ListBean> data;
    private OnItemClickListener listener;

    public TripsAdapter(Context context, List<AllOrder.DataBean.ListBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trips, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The entry is read once and used for all four fields and nothing else.
        AllOrder.DataBean.ListBean order = data.get(position);
        holder.plateText.setText(order.getPlatenumber());
        // The long createdate goes straight to formatFullTime; its unit and output format are
        // decided there.
        holder.dateText.setText(CommonUtils.formatFullTime(order.getCreatedate()));
        // The double cost prints with Java's default conversion, e.g. 4.0 shows as "RM 4.0" and
        // 2.75 as "RM 2.75".
        holder.costText.setText("RM " + order.getOrdercostprice());
        // The status name text from the order is shown, not the numeric orderstatus.
        holder.statusText.setText(order.getOrderstatusname());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets only the position and must look the order up in the same
                    // list.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * All four views are found once per inflated row in the constructor below and reused on
         * each rebind.
         */
        TextView plateText;
        TextView dateText;
        TextView costText;
        TextView statusText;

        ViewHolder(View itemView) {
            super(itemView);
            plateText = itemView.findViewById(R.id.tv_plate);
            dateText = itemView.findViewById(R.id.tv_date);
            costText = itemView.findViewById(R.id.tv_cost);
            statusText = itemView.findViewById(R.id.tv_status);
        }
    }

    /**
     * Receives the adapter position of the tapped trip.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
