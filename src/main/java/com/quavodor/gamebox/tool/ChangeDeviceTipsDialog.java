/*
 * A dialog that inflates its own layout in the constructor and exposes the positive and negative
 * views for callers to set up. The three setContentView overrides are empty, so later content
 * calls are ignored and only the layout installed through super.setContentView remains.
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
public class ChangeDeviceTipsDialog extends Dialog {

    private TextView tv_dialog_pos;
    private TextView tv_dialog_neg;
    private TextView tv_dialog_point;
    public ChangeDeviceTipsDialog(Context context) {
        super(context,R.style.mydialogstyle);
        setExitDialog();
    }
    private void setExitDialog() {
        View mView= LayoutInflater.from(getContext()).inflate(R.layout.dialog_changedevice,null);
        tv_dialog_pos=mView.findViewById(R.id.tv_dialog_pos);
        tv_dialog_neg=mView.findViewById(R.id.tv_dialog_neg);
        tv_dialog_point=mView.findViewById(R.id.tv_dialog_point);
        // This calls the superclass version because this class's own overrides discard any
        // content.
        super.setContentView(mView);
    }


    public TextView getTv_dialog_pos() {
        return tv_dialog_pos;
    }

    public TextView getTv_dialog_neg() {
        return tv_dialog_neg;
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
}
