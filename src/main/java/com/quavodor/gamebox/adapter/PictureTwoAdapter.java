/*
 * Shows one ImageView per picture address in the list given to setData, and also keeps the same
 * pictures as one string. The list drives the rows, and Glide loads each picture. The string is
 * only passed on: a tap hands the listener the row's position and the full string, the
 * comma-separated form that EnLargePictureActivity splits from its images extra.
 */
package com.quavodor.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quavodor.gamebox.R;

import java.util.List;

/**
 * A game's preview pictures. A tap reports the position and the whole comma list of pictures.
 */
public class PictureTwoAdapter extends RecyclerView.Adapter<PictureTwoAdapter.MyViewHolder> {

    private final Context context;
    private List<String> data;
    /**
     * The whole picture list as one string, kept only to hand to the listener.
     */
    private String images;
    private ItemClickListener mItemClickListener;

    public PictureTwoAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list sets the row count and what each row loads; the string is what every tap reports.
     */
    public void setData(List<String> data, String images) {
        this.data = data;
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_picture, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Glide.with(context).load(data.get(position)).into(holder.ivPicture);
        // The listener is checked at bind time, so it must be set before rows are bound; rows
        // bound earlier stay without a click handler.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(position, images);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPicture;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The row layout's root is itself the ImageView, so a cast replaces a lookup.
            ivPicture = (ImageView) itemView;
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, String images);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
