/*
 * A text field that shows a clear icon on its right while it has focus and holds text, and empties
 * itself when that icon is tapped. Both focus changes and text edits feed setClearIconVisible, and
 * the focused flag keeps edits made without focus from showing the icon. The icon is the right
 * compound drawable set in the layout, or a bundled image when none is set.
 */
package com.lorravel.ecycles.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorravel.ecycles.R;

public class ClearEditText extends AppCompatEditText implements
        View.OnFocusChangeListener, TextWatcher {

    private Drawable clearIcon;
    /**
     * Whether this field has focus; only then do text changes update its icon.
     */
    private boolean focused = false;
    private View parentView;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.delete_all);
        }
        // The bounds must be set here because setCompoundDrawables draws with the drawable's
        // existing bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),
                clearIcon.getIntrinsicHeight());

        // The icon starts hidden, and gaining focus or typing reveals it later.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lift counts as a tap on the icon.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The icon area lies between the text's right edge and the inner right padding,
                // because getTotalPaddingRight includes the drawable and its gap. Example: width
                // 500, total right padding 80 and right padding 10 give an x between 420 and 490.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing the text fires onTextChanged, which hides the icon while the field
                    // is focused.
                    this.setText("");
                }
            }
        }
        // The event still reaches the superclass, so normal cursor and focus handling go on.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            // On gaining focus, the icon shows only if text is already present.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    public void setClearIconVisible(boolean visible) {
        // Passing null removes only the right drawable and keeps the left, top and bottom ones.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setView(View view) {
        this.parentView = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
