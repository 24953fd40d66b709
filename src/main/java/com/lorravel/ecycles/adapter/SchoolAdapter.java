/*
 * Binds colleges to rows inflated from item_school, showing each college's name, and reports a
 * tapped row's position to an optional listener. The list is held by reference from the
 * constructor, so the caller must notify the adapter after changing it; the listener is read at
 * click time, so it may be set before or after binding.
 */
package com.lorravel.ecycles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.bean.School;

import java.util.List;

/**
 * College rows of the certification screen: the college name.
 */
public class SchoolAdapter extends RecyclerView.Adapter<SchoolAdapter.ViewHolder> {

    private Context context;
    private List<School.DataBean> data;
    private OnItemClickListener listener;

    public SchoolAdapter(Context context, List<School.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_school, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the name is shown; the college id stays in the list for the click handler to look
        // up.
        holder.textView.setText(data.get(position).getName());
        // The handler is replaced on every bind, so a recycled row reports its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes a position, not the college, so the listener must read the entry from
                    // the same list.
                    listener.onSchoolClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows when the list is null, so the adapter can be attached before colleges load.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once when the holder is made and reused for every college bound into this row.
         */
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Tap callback; its method name differs from the other adapters' onItemClick.
     */
    public interface OnItemClickListener {
        void onSchoolClick(int position);
    }
}
