/*
 * Builds a full-width popup from pop_comment, with a white background and the popup animation
 * style. A tap on send reads the field's current text and passes it to the listener, if one is
 * set. The popup never dismisses itself on send, so closing it is left to the listener.
 */
package com.quavodor.gamebox.tool;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.quavodor.gamebox.R;

/**
 * Bottom popup for writing a comment: a text field and a send button, which hands the text to the
 * listener.
 */
public class PayLockCorePop extends PopupWindow {

    private OnItemClickListener mOnItemClickListener;

    public PayLockCorePop(Activity activity) {
        super(activity);
        // Null root because a popup window has no parent view to take layout params from.
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_comment, null);
        // Final so the click handler can capture it; the text is read at tap time, not at
        // construction.
        final EditText etComment = view.findViewById(R.id.et_comment);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, send does nothing and the popup stays open.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.setOnItemClick(etComment.getText().toString());
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take the keyboard and lets a touch outside dismiss the
        // popup.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setAnimationStyle(R.style.popup_anim_style);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Read on each tap, so it can be set or replaced at any time after construction.
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void setOnItemClick(String string);
    }
}
