/*
 * Lists games with their title, type, platform and icon, with one click target for the download
 * area and one for the whole row. setData stores the game list and a task list, then redraws. Each
 * bind fills the text fields and icon from the game at that position and wires both clicks when
 * their listeners are set.
 */
package com.quavodor.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.common.AbsEntity;
import com.bumptech.glide.Glide;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.bean.FirstPageBean;
import com.quavodor.gamebox.load.HorizontalProgressBarWithNumber;

import java.util.List;

public class FistPageAdapter extends RecyclerView.Adapter<FistPageAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Null until setData runs, and then getItemCount returns zero, so no bind reads it.
     */
    private List<FirstPageBean.DataBeanX.DataBean> data;
    private List<AbsEntity> absEntity;
    //定义接口
    private ItemClickListener mItemClickListener;
    private TouchClickListener mTouchClickListener;

    public FistPageAdapter(Context context) {
        this.context = context;
    }
    public void setData(List<FirstPageBean.DataBeanX.DataBean> data , List<AbsEntity> absEntity) {
        this.data = data;
        this.absEntity = absEntity;
        notifyDataSetChanged();
    }
    @Override
    public FistPageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates item_rcv_fist_page, a different layout from the one the first-page list with
        // download state uses.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_fist_page, parent, false);
        FistPageAdapter.MyViewHolder holder = new FistPageAdapter.MyViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final FistPageAdapter.MyViewHolder holder, final int position) {

        // Text and icon are rewritten on every bind, so a recycled row never keeps the previous
        // game's values.
        holder.textView.setText(data.get(position).getTitle());
        holder.tvGametype.setText(data.get(position).getGametype());
        holder.tvPlatform.setText(data.get(position).getPlatform());
        Glide.with(context).load(data.get(position).getIcon()).into(holder.ivImage);
        // Attached only if a touch listener exists at bind time; the click passes the game's
        // position, download link, title and icon.
        if (mTouchClickListener != null) {
            holder.llDownLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the row is bound, but data is read again at click
                    // time. After a setData that shifts rows, a click reports the entry now at
                    // that index.
                    mTouchClickListener.onTouchClick(position, data.get(position).getDown_url(), data.get(position).getTitle(), data.get(position).getIcon());
                }
            });
        }
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the bound position together with the numeric id from getId.
                    mItemClickListener.onItemClick(position,data.get(position).getId());
                }
            });
        }
    }
    @Override
    public int getItemCount() {

        return  data != null ? data.size() : 0;

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView tvGametype;
        public TextView tvPlatform;
        public ImageView ivImage;
        public TextView tvDownLoad;
        public LinearLayout llDownLoad;
        public HorizontalProgressBarWithNumber progress;
        public TextView speed;
        public LinearLayout llContent;
        public RelativeLayout rlBar;

        /**
         * Finds each view of the row once, so binds only set their contents.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            tvGametype = itemView.findViewById(R.id.tv_gametype);
            tvPlatform = itemView.findViewById(R.id.tv_platform);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvDownLoad = itemView.findViewById(R.id.tv_download);
            llDownLoad = itemView.findViewById(R.id.ll_download);
            progress = itemView.findViewById(R.id.progressBar);
            speed = itemView.findViewById(R.id.speed);
            llContent = itemView.findViewById(R.id.ll_content);
            rlBar = itemView.findViewById(R.id.bar);
        }
    }
    public interface ItemClickListener {
        void onItemClick(int position, int id);
    }
    public interface TouchClickListener {
        void onTouchClick(int position, String url, String title, String icon);
    }
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    public void setOnTouchClickListener(TouchClickListener touchClickListener) {
        this.mTouchClickListener = touchClickListener;
    }

}
