/*
 * Binds a list of search results to RecyclerView rows. Each row shows a title, up to two tags
 * parsed from the keyword string, the rest of that keyword text, a formatted size and a rounded
 * thumbnail. setData replaces the list and redraws every row; until it is called, getItemCount
 * reports zero, so no row is bound. Two optional callbacks, one for the whole row and one for the
 * download area, are attached during binding, so they only reach rows bound after the listener is
 * set. The view holder looks up each child view once when a row is inflated, and binding reuses
 * those references.
 */
package com.quavodor.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.bean.SearchBean;
import com.quavodor.gamebox.tool.FileSizeUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {
    /**
     * @类描述 搜索结果列表适配器
     */
    private final Context context;
    /**
     * Held by reference and never copied, so rows only change on screen when setData is called
     * again.
     */
    private List<SearchBean.DataBeanX.DataBean> data;

    public SearchAdapter(Context context) {
        this.context = context;
    }
    /**
     * Replaces the list and rebinds every visible row; passing null empties the list, because
     * getItemCount counts null as zero.
     */
    public void setData(List<SearchBean.DataBeanX.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent so the layout parameters apply, but not attached, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_search, parent, false);

        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.textView.setText(data.get(position).getResName());

        /**
         * 标签以逗号分隔，去掉第一段后最多取前两个作为标签显示
         */
        final String keys = data.get(position).getKeys();
        // indexOf returns -1 when there is no comma, so the +1 starts the substring at 0 and keeps
        // the whole string; "x,RPG,Action,2D" becomes "RPG,Action,2D".
        final String substring = keys.substring(keys.indexOf(",") + 1);
        String[] splits =substring.split(",");
        List mVals = new ArrayList<String>();
        // Caps the tags at two: the example above gives "RPG" and "Action", while a remainder of
        // "RPG" alone gives one tag.
        if (splits.length>=2){
            mVals.add(splits[0].trim());
            mVals.add(splits[1].trim());
        }else if (splits.length==1){
            mVals.add(splits[0].trim());
        }
        initFlowLayout(mVals,holder);
        // The platform text shows the whole remainder after the first segment, such as
        // "RPG,Action,2D", not just the two tags.
        holder.tvPlatform.setText(substring);
        /**
         * 格式化资源大小用于显示
         */
        final String appsize = FileSizeUtils.formatFileSize(Double.parseDouble(data.get(position).getResSize()));
        // The size text comes from parsing the resource size string with Double.parseDouble before
        // formatting, so that string has to hold a number.
        holder.tvSize.setText(appsize);

        // Corners are rounded with a radius of 40 pixels; the memory cache is skipped while every
        // disk cache variant is kept, so a rebound row reloads its thumbnail from disk.
        Glide.with(context).load(data.get(position).getSmallImg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(40))) // 修改切角程度只要修改RoundedCorners的值即可
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivImage);
        // Checked at bind time, so a listener set later only reaches rows that are bound again,
        // for example after setData.
        if (mTouchClickListener != null) {
            holder.llDownLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured when the row was bound, and reads the url and
                    // name from that same list entry.
                    mTouchClickListener.onTouchClick(position,data.get(position).getUrl(),data.get(position).getResName());
                }
            });
        }
        if (mItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the bound position and the entry's ID string to the row click
                    // callback.
                    mItemClickListener.onItemClick(position, data.get(position).getID());
                }
            });
        }

    }

    /**
     * 标签布局初始化
     */
    private void initFlowLayout(final List mVals, MyViewHolder holder) {
        final LayoutInflater mInflater = LayoutInflater.from(context);
        // A new TagAdapter is set on every bind, so a recycled row drops the tags of the item it
        // showed before.
        holder.mFlowLayout.setAdapter(new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag is inflated from item_tv against the flow layout without attaching it;
                // the flow layout adds the returned view itself.
                TextView tv = (TextView) mInflater.inflate(R.layout.item_tv, holder.mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which keeps onBindViewHolder from reading data before
        // setData has been called.
        return (data != null ? data.size() : 0);
    }

    /**
     * Holds the views for one row, looked up once in the constructor; tvDownLoad is looked up but
     * never written during binding.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView ivImage;
        public TextView tvSize;
        public TextView tvPlatform;
        public TextView tvDownLoad;
        public LinearLayout llDownLoad;
        public TagFlowLayout mFlowLayout;

        public MyViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tv_title);
            tvSize = view.findViewById(R.id.tv_size);
            tvPlatform = view.findViewById(R.id.tv_platform);
            ivImage = view.findViewById(R.id.iv_image);
            tvDownLoad = view.findViewById(R.id.tv_download);
            llDownLoad = view.findViewById(R.id.ll_download);
            mFlowLayout = view.findViewById(R.id.flow_layout);
        }
    }


    /**
     * Row click callback, given the adapter position and the entry's ID.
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

    /**
     * Download-area click callback, given the position, the entry's url and its resource name.
     */
    public interface TouchClickListener {
        void onTouchClick(int pos, String url, String name);
    }

    /**
     * 下载按钮点击监听，回传位置、下载地址和资源名
     */
    private TouchClickListener mTouchClickListener;

    public void setOnTouchClickListener(TouchClickListener touchClickListener) {
        mTouchClickListener = touchClickListener;
    }
}
