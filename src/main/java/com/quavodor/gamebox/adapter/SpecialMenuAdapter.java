/*
 * Renders a menu of topic names and highlights the row whose position equals the stored selection,
 * drawing the others in a muted style. The selection starts at 0, so the first row is highlighted
 * until changeSelected moves it. Row clicks report the position and the menu id through a callback
 * set before binding. Moving the highlight is a separate call to changeSelected, which the click
 * callback does not make itself.
 */
package com.quavodor.gamebox.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.gamebox.R;
import com.quavodor.gamebox.bean.SpecialBean;

import java.util.List;

public class SpecialMenuAdapter extends RecyclerView.Adapter<SpecialMenuAdapter.MyViewHolder> {
    /**
     * @类描述 专题菜单列表适配器
     */
    private final Context context;
    /**
     * Held by reference; setData is the only path that refreshes the rows after the list changes.
     */
    private List<SpecialBean.DataBeanX.DataBean> data;

    public SpecialMenuAdapter(Context context) {
        this.context = context;
    }
    public void setData(List<SpecialBean.DataBeanX.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);

        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Shows the menu entry's name; the click below reports its id, not its name.
        holder.tvTitle.setText(data.get(position).getName());

        if (mItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position, data.get(position).getId());
                }
            });
        }
        // Both branches set the enabled state, the text color and the background, so a recycled
        // row never keeps the styling of the row it showed before.
        if (mSelect == position) {
            holder.tvTitle.setEnabled(true);
            holder.titleLayout.setBackgroundColor(Color.WHITE);
            holder.tvTitle.setTextColor(Color.parseColor("#EE7600"));
        }else{
            holder.tvTitle.setEnabled(false);
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
            holder.titleLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
    }


    @Override
    public int getItemCount() {
        return (data != null ? data.size() : 0);
    }

    /**
     * Position of the highlighted row, 0 by default, so the first row is selected before any call
     * to changeSelected.
     */
    private int mSelect;

    /**
     * Does nothing when the position is already selected; otherwise it rebinds every row, so with
     * mSelect at 0, changeSelected(2) restyles row 0 as muted and row 2 as highlighted.
     */
    public void changeSelected(int position) {
        if (position != mSelect) {
            mSelect = position;
            notifyDataSetChanged();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTitle;
        public LinearLayout titleLayout;
        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tv_title);
            titleLayout = view.findViewById(R.id.title_layout);
        }
    }


    /**
     * Callback for a menu row click, given the adapter position and the menu id.
     */
    public interface ItemClickListener {
        void onItemClick(int pos, String id);
    }

    /**
     * 条目点击监听，回传位置和菜单id
     */
    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface TouchClickListener {
        void onTouchClick(int pos, String id);
    }

    private TouchClickListener mTouchClickListener;

    public void setOnTouchClickListener(TouchClickListener touchClickListener) {
        mTouchClickListener = touchClickListener;
    }
}
