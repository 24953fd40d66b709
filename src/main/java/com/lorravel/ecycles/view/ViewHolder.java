/*
 * Caches child views per row view in a SparseArray stored as that view's tag, so repeated lookups
 * of the same id run findViewById only once. The tag slot is taken over, and any other tag on the
 * row view makes the cast fail.
 */
package com.lorravel.ecycles.view;

import android.util.SparseArray;
import android.view.View;

/**
 * 缓存convertView中子View、减少findViewById调用的View utils.
 */
public class ViewHolder {
    public static <T extends View> T getView(View convertView, int id){
        SparseArray<View> arraySparseArray;
        if (convertView == null) {
            throw new NullPointerException("\u8bf7\u68c0\u67e5getView\u4e2d\u7684convertView\u5bf9\u8c61\u662f\u5426\u521d\u59cb\u5316");
        }
        arraySparseArray = (SparseArray<View>) convertView.getTag();
        if (arraySparseArray == null){
            arraySparseArray = new SparseArray<View>();
            convertView.setTag(arraySparseArray);
        }

        View childView = arraySparseArray.get(id);
        if (childView == null){
            childView = convertView.findViewById(id);
            // A missing id caches null, so later calls search again.
            arraySparseArray.put(id, childView);
        }
        return (T) childView;
    }
}
