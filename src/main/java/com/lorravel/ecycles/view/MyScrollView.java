/*
 * A ScrollView that reports its vertical offset to a listener during touch and keeps reporting
 * after the finger lifts, until fling scrolling stops. On ACTION_UP it posts a message to
 * scrollHandler, which compares the current offset with lastScrollY and posts itself again every 5
 * ms while the offset keeps changing.
 */
package com.lorravel.ecycles.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义ScrollView
 */
public class MyScrollView extends ScrollView{

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if (scrollListener != null) {
                scrollListener.onScrollChanged(scrollY);
            }
            // Polling stops on the first tick whose offset equals the previous one. Example:
            // offsets 300, 340, 360, 360 report 360 twice and then stop.
            if (lastScrollY != scrollY) {
                lastScrollY = scrollY;
                scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 5);
            }
        }
    };

    private int lastScrollY;

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        public void onScrollChanged(int y);
    }

    private ScrollListener scrollListener;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            // Each touch event refreshes lastScrollY, so the later polling compares against the
            // position at the lift.
            lastScrollY = getScrollY();
            scrollListener.onScrollChanged(lastScrollY);
        }

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The first check runs 20 ms after the lift, and later checks run every 5 ms.
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20);
        }
        return super.onTouchEvent(ev);
    }
}
