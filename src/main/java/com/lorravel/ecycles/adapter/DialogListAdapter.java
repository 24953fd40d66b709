/*
 * Supplies the text rows of list dialogs through the classic ListView adapter API, inflating
 * item_dialog_list and recycling rows passed back as convertView. setData swaps in a new list and
 * triggers a redraw; until then the adapter is empty, so it can be attached before data arrives.
 */
package com.lorravel.ecycles.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorravel.ecycles.R;
import com.lorravel.ecycles.view.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the bottom list dialogs: one text per row.
 */
public class DialogListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list so getCount returns 0, not a null error, before setData is called.
     */
    private List<String> data = new ArrayList<>();

    public DialogListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is held by reference, not copied; a null argument would make getCount throw, so
     * callers pass an empty list to clear.
     */
    public void setData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when the list view has none to recycle.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_list, parent, false);
        }
        // The text view is fetched through the view package's ViewHolder helper each time a row is
        // bound.
        TextView textView = ViewHolder.getView(convertView, R.id.tv_item);
        textView.setText(data.get(position));
        return convertView;
    }
}
