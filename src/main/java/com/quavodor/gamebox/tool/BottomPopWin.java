/*
 * Builds a full-screen menu popup with two option views and a cancel view on a translucent dark
 * backdrop. Both options report to the caller's listener, which tells them apart by the clicked
 * view. Cancel dismisses the popup. The popup is focusable so it takes input while shown, and
 * lifting a finger on the root view dismisses it.
 */
package com.quavodor.gamebox.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavodor.gamebox.R;

public class BottomPopWin extends PopupWindow {

    private TextView tv_option1, tv_option2, tv_cancel;
    private View mMenuView;

    public BottomPopWin(Activity context, View.OnClickListener itemsOnClick) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent, so the popup's own MATCH_PARENT width and height,
        // set below, size it.
        mMenuView = inflater.inflate(R.layout.popwin_bottom, null);



        tv_option1 = mMenuView.findViewById(R.id.tv_option1);
        tv_option2 = mMenuView.findViewById(R.id.tv_option2);
        tv_cancel = mMenuView.findViewById(R.id.tv_cancel);
        //取消按钮
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //销毁弹出框
                dismiss();
            }
        });


        //设置按钮监听
        tv_option1.setOnClickListener(itemsOnClick);
        // One shared listener handles both options, so it has to check which view was clicked.
        tv_option2.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popup_anim_style);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听，手指抬起时销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            // Returns true to consume every touch that reaches the root view, and dismisses on
            // ACTION_UP.
            public boolean onTouch(View v, MotionEvent event) {

                int height = mMenuView.findViewById(R.id.ll_pop).getTop();

                int y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_UP) {

                    dismiss();
                }
                return true;
            }
        });

    }

    public  TextView getTv_option1(){
        return tv_option1;
    }
    public  TextView getTv_option2(){

        return tv_option2;
    }
    public  TextView getTv_cancel(){

        return tv_cancel;
    }


}
