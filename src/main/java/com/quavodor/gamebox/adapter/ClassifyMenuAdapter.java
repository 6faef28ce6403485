/*
 * Shows a vertical menu of catalog names in which one row is highlighted as selected. setData
 * replaces the rows and redraws them. Each bind sets the title, attaches a click handler if a
 * listener is registered, and paints the row as selected or not by comparing its position with
 * mSelect. A click does not move the selection by itself: the listener gets the position and
 * catalog id, and the caller calls changeSelected to redraw.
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
import com.quavodor.gamebox.bean.ClassifyMenuBean;

import java.util.List;

public class ClassifyMenuAdapter extends RecyclerView.Adapter<ClassifyMenuAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Null until setData runs, and then getItemCount reports zero rows, so no bind reads it.
     */
    private List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> data;
    //定义接口
    private ItemClickListener mItemClickListener;
    private TouchClickListener mTouchClickListener;
    /**
     * Position of the highlighted row; it starts at zero, so the first row shows as selected
     * before changeSelected is ever called.
     */
    private  int mSelect;

    public ClassifyMenuAdapter(Context context ) {
        this.context = context;
    }
    public void setData(List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClass) {
        this.data = subClass;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        //首先是设置要绑定的布局，同样的和之前ListView非常的相似
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder,final  int position) {

              holder.tvTitle.setText(data.get(position).getCatalogName());



        // The listener is checked at bind time, so a listener set after rows are bound only
        // reaches rows bound later.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the value captured when the row was bound; only the catalog id
                    // is read again at click time.
                    mItemClickListener.onItemClick(position,data.get(position).getCatalogID());
                }
            });
        }

        // Both branches set the enabled flag, the text color and the background, because a
        // recycled row may still carry the look of its previous position.
        if (mSelect == position){
            holder.tvTitle.setEnabled(true);
            holder.titleLayout.setBackgroundColor(Color.WHITE);
            holder.tvTitle.setTextColor(Color.parseColor("#EE7600"));
        }else {
            holder.tvTitle.setEnabled(false);
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
            holder.titleLayout.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }

    }
    @Override
    public int getItemCount() {

        return  data != null ? data.size() : 0;

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout titleLayout;
        public TextView tvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            titleLayout = itemView.findViewById(R.id.title_layout);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, String catalogId);
    }

    public interface TouchClickListener {
        void onTouchClick(int position, String catalogId);
    }

    /**
     * Redraws the whole list only when the selection really moves; choosing the row that is
     * already selected does nothing.
     */
    public void changeSelected(int position){
        //刷新当前点击item
        if (position != mSelect){
            mSelect = position;
            notifyDataSetChanged();
        }
    }
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    public void setOnTouchClickListener(TouchClickListener touchClickListener) {
        this.mTouchClickListener = touchClickListener;
    }
}
