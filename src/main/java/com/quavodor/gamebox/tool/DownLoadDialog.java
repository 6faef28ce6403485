/*
 * A dialog styled by CustomDialog with a title, a download label and a progress bar. Its layout
 * and views are set in onCreate, which runs when the dialog is first created or shown, so the view
 * fields stay null until then.
 */
package com.quavodor.gamebox.tool;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavodor.gamebox.R;

/**
 * 下载对话框
 */
public class DownLoadDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvDownLoad;
    private ProgressBar mProBar;

    public DownLoadDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_down_load);
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.tv_title);
        tvDownLoad = findViewById(R.id.tv_download);
        mProBar=findViewById(R.id.proBar);
    }
}
