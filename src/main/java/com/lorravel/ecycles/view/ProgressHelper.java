/*
 * Shows a progress dialog with a custom layout that holds an animated icon and a message, and lets
 * any caller check or close it through static methods.
 */
package com.lorravel.ecycles.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorravel.ecycles.R;

public class ProgressHelper {

    /**
     * One shared dialog: each show first closes the one still showing, so dismiss closes the only
     * one on screen.
     */
    private static ProgressDialog progressDialog;
    private static int[] progressIcons = {
            R.mipmap.icon_progress_style1,
            R.mipmap.icon_progress_style2,
            R.mipmap.icon_progress_style3,
            R.mipmap.icon_progress_style4
    };

    /**
     * style picks one of four icons, and cancelOnTouchOutside and cancelable control whether an
     * outside tap or the back key closes the dialog.
     */
    public static void show(Context context, String message, int style, boolean cancelOnTouchOutside, boolean cancelable) {
        dismiss();
        // Each call builds a new dialog bound to the given context, which must be able to host a
        // window, such as an activity.
        progressDialog = new ProgressDialog(context, R.style.succinctProgressDialog);
        progressDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        progressDialog.setCancelable(cancelable);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The layout is inflated with a null parent, so its root layout parameters are dropped and
        // layoutParams supplies the wrap-content size instead.
        View dialogContent = LayoutInflater.from(context).inflate(R.layout.succinct_progress_conten, null);
        ImageView imageView = dialogContent.findViewById(R.id.progress_icon);
        // style indexes progressIcons and must be 0 to 3; any other value throws
        // ArrayIndexOutOfBoundsException.
        imageView.setImageResource(progressIcons[style]);
        ((TextView) dialogContent.findViewById(R.id.progress_message)).setText(message);
        imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.succinct_animatio));
        try {
            // The content is set after show because ProgressDialog installs its own layout when it
            // is first shown. Any exception is swallowed, so a failed show reports nothing to the
            // caller.
            progressDialog.show();
            progressDialog.setContentView(dialogContent, layoutParams);
        } catch (Exception e) {
        }
    }

    public static boolean isShowing() {
        // Null-safe check that show and dismiss also use.
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Does nothing when no dialog is on screen. The reference is kept, so isShowing reports false
     * afterwards.
     */
    public static void dismiss() {
        if (isShowing()) {
            progressDialog.dismiss();
        }
    }
}
