/*
 * Binds each game of a block to item_block_game: the title goes to tv_title and the icon address,
 * through Glide, to iv_icon. setData replaces the list and redraws all rows, and the count is zero
 * until then. AppointmentAdapter and PlayerGameAdapter reuse it unchanged.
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
import com.quavodor.gamebox.bean.GameBlockBean;

import java.util.List;

/**
 * Icon and name of each game of a home page block. A tap reports the position and the game's id.
 */
public class NewGameAdapter extends RecyclerView.Adapter<NewGameAdapter.MyViewHolder> {

    private final Context context;
    private List<GameBlockBean.DataBean.ObjBean> data;
    private ItemClickListener mItemClickListener;

    public NewGameAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GameBlockBean.DataBean.ObjBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_block_game, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvTitle.setText(data.get(position).getTitle());
        Glide.with(context).load(data.get(position).getIcon()).into(holder.ivIcon);
        // The listener is checked at bind time, so it must be set before rows are bound. A row
        // bound while none is set gets no click handler until it is bound again.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The numeric id is made text by string joining, so id 42 reaches the listener
                    // as "42".
                    mItemClickListener.onItemClick(position, "" + data.get(position).getId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // There are zero rows until setData, so the adapter can be attached before any data
        // arrives.
        return data != null ? data.size() : 0;
    }

    /**
     * Holds the two views, looked up once per row, so binding needs no lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, String id);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
