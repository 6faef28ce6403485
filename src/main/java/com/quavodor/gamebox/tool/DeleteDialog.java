/*
 * A deletion dialog with a title view, a message view and two buttons, built once in the
 * constructor. Callers fill the title and message through the getters and attach handlers with
 * setOnPositiveListener and setOnNegativeListener. Neither button dismisses the dialog by itself,
 * so each listener calls dismiss. The empty setContentView overrides ignore later content, keeping
 * the inflated layout.
 */
package com.quavodor.gamebox.tool;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavodor.gamebox.R;

//自定义对话框
public class DeleteDialog extends Dialog {

    private TextView tv_dialog_pos;
    private TextView tv_dialog_neg;
    private TextView tv_dialog_point;
    private TextView tv_dialog_content;
    public DeleteDialog(Context context) {
        super(context,R.style.mydialogstyle);
        setExitDialog();
    }
    private void setExitDialog() {
        View mView= LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete,null);
        tv_dialog_pos=mView.findViewById(R.id.tv_dialog_pos);
        tv_dialog_neg=mView.findViewById(R.id.tv_dialog_neg);
        tv_dialog_point=mView.findViewById(R.id.tv_dialog_point);
        tv_dialog_content=mView.findViewById(R.id.tv_dialog_content);
        // This goes to the superclass because the overrides below drop any content.
        super.setContentView(mView);
    }


    public TextView getTv_dialog_pos() {
        return tv_dialog_pos;
    }

    public TextView getTv_dialog_neg() {
        return tv_dialog_neg;
    }

    public TextView getTv_dialog_point() {
        return tv_dialog_point;
    }

    public TextView getTv_dialog_content() {
        return tv_dialog_content;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    public void setContentView(View view) {

    }

    public void setOnPositiveListener(View.OnClickListener listener ){
        tv_dialog_pos.setOnClickListener(listener);

    }

    /**
     * This replaces any earlier listener on the negative view, since a view holds one click
     * listener.
     */
    public void setOnNegativeListener(View.OnClickListener listener ){

        tv_dialog_neg.setOnClickListener(listener);
    }
}
