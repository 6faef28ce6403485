/*
 * Shows a single row for one game, using the title and icon passed to the constructor.
 * getItemCount is fixed at one. Each bind sets the title and has Glide load the icon into the
 * row's image view.
 */
package com.quavodor.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quavodor.gamebox.R;

public class DownLoadAdapter extends RecyclerView.Adapter<DownLoadAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Title and icon stay fixed for the life of the adapter, so showing another game needs a new
     * adapter.
     */
    private final String title;
    private final String icon;
    private String url;
    //定义接口
    private ItemClickListener mItemClickListener;
    private TouchClickListener mTouchClickListener;

    public DownLoadAdapter(Context context,String title,String icon) {
        this.context = context;
        this.title = title;
        this.icon = icon;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_down_laod, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.textView.setText(title);
       // Glide fetches the image asynchronously and places it in the view when it arrives, so the
       // bind returns before the icon is shown.
       Glide.with(context).load(icon).into(holder.ivImage);


    }
    @Override
    public int getItemCount() {

        // Always one row, so position is always zero and the bound content does not depend on it.
        return  1;

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public TextView tvGametype;
        public TextView tvPlatform;
        public ImageView ivImage;
        public TextView tvDownLoad;

        /**
         * Looks up the row's views once per inflated row, so binding only sets their contents.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_title);
            tvGametype = itemView.findViewById(R.id.tv_gametype);
            tvPlatform = itemView.findViewById(R.id.tv_platform);
            ivImage = itemView.findViewById(R.id.iv_image);
            tvDownLoad = itemView.findViewById(R.id.tv_download);
        }
    }
    public interface ItemClickListener {
        void onItemClick(int position, int id);
    }

    public interface TouchClickListener {
        void onTouchClick(int position, String url,String title);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    public void setOnTouchClickListener(TouchClickListener touchClickListener) {
        this.mTouchClickListener = touchClickListener;
    }
}
