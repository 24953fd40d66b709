/*
 * A WebView with a thin horizontal progress bar laid over its top edge, driven by page-load
 * progress from its own WebChromeClient. The bar moves with each scroll, so it stays at the
 * visible top instead of scrolling away with the page.
 */
package com.lorravel.ecycles.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // WebView places its children with AbsoluteLayout parameters, so the bar is full width, 3
        // pixels high and at position 0,0.
        AbsoluteLayout.LayoutParams layout = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0);
        progressBar.setLayoutParams(layout);
        addView(progressBar);
        // Setting another WebChromeClient later replaces this one and stops the bar from updating.
        setWebChromeClient(new ProgressChromeClient());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Moving the bar by the scroll offsets keeps it pinned to the visible top-left. Example: a
        // scroll to 0,250 puts it at y 250 in content coordinates.
        LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar hides when loading reaches 100 and shows again on the next load's first
            // progress update.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE){
                    progressBar.setVisibility(VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
