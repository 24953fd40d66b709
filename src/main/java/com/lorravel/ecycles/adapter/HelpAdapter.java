/*
 * Binds help topics to rows inflated from item_help, showing each topic's title, and reports the
 * tapped row's position to an optional listener. The topic list is passed in the constructor and
 * kept by reference; the listener is read on each click, so setting it late still works.
 */
package com.lorravel.ecycles.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.bean.ServiceHelp;

import java.util.List;

/**
 * Help topic rows: the topic title.
 */
public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {

    private Context context;
    private List<ServiceHelp.DataBean> data;
    private OnItemClickListener listener;

    public HelpAdapter(Context context, List<ServiceHelp.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_help, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the title is bound here; the topic's content is left for whoever handles the tapped
        // position.
        holder.textView.setText(data.get(position).getTitle());
        // A new click handler is set on each bind, capturing that bind's position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives the position, not the topic, so it must index into the
                    // same list it gave the adapter.
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as having no topics.
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per inflated row, so rebinding avoids repeated lookups.
         */
        TextView textView;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_help_title);
        }
    }

    /**
     * Receives the adapter position of the tapped topic.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
