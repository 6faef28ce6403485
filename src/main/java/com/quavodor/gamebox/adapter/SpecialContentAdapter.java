/*
 * Shows the items of one special-topic list as rows with a title and a rounded thumbnail, and
 * reports row clicks with the position and the item id. setData replaces the list and rebinds all
 * rows; before it is called, getItemCount is zero and nothing is bound. The click callback is
 * attached while binding, so it only reaches rows bound after the listener is set.
 */
package com.quavodor.gamebox.adapter;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.bean.SpecialContentBean;

import java.util.List;

public class SpecialContentAdapter extends RecyclerView.Adapter<SpecialContentAdapter.MyViewHolder> {
    /**
     * @类描述 专题内容列表适配器
     */
    private final Context context;
    /**
     * Held by reference and never copied; call setData again after changing the contents so the
     * rows refresh.
     */
    private List<SpecialContentBean.DataBeanX.DataBean> data;

    public SpecialContentAdapter(Context context) {
        this.context = context;
    }
    /**
     * Replaces the list and rebinds every visible row; null empties the list, because the count
     * treats it as zero.
     */
    public void setData(List<SpecialContentBean.DataBeanX.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_game_content_rcv, parent, false);

        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.textView.setText(data.get(position).getResName());
        /**
         * 让标题文字可以滚动
         */
        holder.textView.setMovementMethod(new ScrollingMovementMethod());
        // Rounds corners with a 40-pixel radius and skips the memory cache while keeping every
        // disk cache variant, so each bind reloads the image from disk.
        Glide.with(context).load(data.get(position).getSmallImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(40))) // 修改切角程度只要修改RoundedCorners的值即可
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivImage);

        // Checked when the row is bound, so a listener set afterwards only applies once the rows
        // are bound again.
        if (mItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time together with that entry's ID
                    // string.
                    mItemClickListener.onItemClick(position, data.get(position).getID());
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // Returns zero for a null list, which keeps binding from running before setData.
        return (data != null ? data.size() : 0);
    }

    /**
     * Only the title and the icon are looked up, matching the two views this adapter fills.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView ivImage;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_title);
            ivImage = view.findViewById(R.id.iv_icon);
        }
    }


    /**
     * Callback for a row click, given the adapter position and the item id.
     */
    public interface ItemClickListener {
        void onItemClick(int pos, String id);
    }

    /**
     * 条目点击监听，回传位置和资源id
     */
    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}
