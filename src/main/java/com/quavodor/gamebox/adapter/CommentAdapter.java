/*
 * Lists comments, each showing its author, its unescaped text and a shortened timestamp. setData
 * replaces the backing list and redraws every row. Each bind reads the row's entry from that list
 * and, if an item listener is set, wires a click that reports the position and the comment's id.
 */
package com.quavodor.gamebox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.gamebox.R;
import com.quavodor.gamebox.bean.CommentBean;

import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder> {

    private final Context context;
    /**
     * Null until setData runs, and then getItemCount returns zero, so binding never reads it.
     */
    private List<CommentBean.DataBeanX.DataBean> data;
    //定义接口
    private ItemClickListener mItemClickListener;
    private TouchClickListener mTouchClickListener;

    public CommentAdapter(Context context) {
        this.context = context;
    }
    public void setData(List<CommentBean.DataBeanX.DataBean> data) {
        this.data = data;
        //当你的数据源发生改变后，去调用这个方法，去通知RecyclerView的
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_comment, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        //首先是设置要绑定的布局，同样的和之前ListView非常的相似
        return holder;

    }
    //第一个参数是要绑定的ViewHolder，第二个position是item的位置
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        String content = data.get(position).getContent();
        // The content arrives HTML-escaped. Unescaping turns entities such as &amp; back into the
        // characters they stand for.
        String s1 = StringEscapeUtils.unescapeHtml3(content);
        holder.tvComment.setText(s1);


        // The last eight characters of the timestamp are cut off before display, so a 19-character
        // value shows only its first 11 characters. The value must be at least eight characters
        // long, because a shorter one makes substring throw.
        String reDateAndTime = data.get(position).getReDateAndTime();
        String substring = reDateAndTime.substring(0, reDateAndTime.length() - 8);
        holder.tvCommentTime.setText(substring);

        holder.tvGamer.setText(data.get(position).getUserForm());


        // The handler is attached only if a listener exists at bind time, and the position it
        // reports is the one captured then.
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id sent with the position is the one returned by getID for the entry at
                    // that index when the click happens.
                    mItemClickListener.onItemClick(position,data.get(position).getID());
                }
            });
        }


    }
    @Override
    public int getItemCount() {

        return  data != null ? data.size() : 0;

    }
    //类似于ListView中的convertView
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGamer;
        public TextView tvComment;
        public TextView tvCommentTime;

        /**
         * Looks up the author, text and time views once per inflated row, so binds only set their
         * contents.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tvGamer = itemView.findViewById(R.id.tv_gamer);
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvCommentTime = itemView.findViewById(R.id.tv_comment_time);
        }
    }
    //item点击事件
    public interface ItemClickListener {
        /**
         * Receives the row position and the comment id.
         */
        void onItemClick(int position, String id);
    }
    public interface TouchClickListener {
        void onTouchClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    public void setOnTouchClickListener(TouchClickListener touchClickListener) {
        this.mTouchClickListener = touchClickListener;
    }
}
