/*
 * Lists first-page games together with the state of each game's download. setData takes both the
 * game list and the download tasks. Each bind matches the game's download link against the task
 * keys to choose the look: a plain download button, a running task with its progress, a paused
 * task, or a finished one. A click on the download area hands the caller the row's task id, kept
 * in its holder, plus the game data and the button's text view, so the caller knows which task to
 * act on.
 */
package com.quavodor.gamebox.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.bumptech.glide.Glide;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.bean.FirstPageBean;
import com.quavodor.gamebox.load.HorizontalProgressBarWithNumber;

import java.util.List;

public class FirstPageAdapter extends RecyclerView.Adapter<FirstPageAdapter.MyViewHolder> {

    private final Context context;
    private List<FirstPageBean.DataBeanX.DataBean> data;
    /**
     * Download tasks whose key is compared with each game's down_url. If the list is null or
     * empty, every row keeps the plain download button.
     */
    private List<AbsEntity> absEntity;
    //定义接口
    private ItemClickListener mItemClickListener;
    private TouchClickListener mTouchClickListener;

    public FirstPageAdapter(Context context) {
        this.context = context;
    }
    /**
     * Both lists are replaced together and every row is redrawn, so new task states appear only
     * after another call.
     */
    public void setData(List<FirstPageBean.DataBeanX.DataBean> data , List<AbsEntity> absEntity) {
        this.data = data;
        this.absEntity = absEntity;
        notifyDataSetChanged();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_rcv_first_page, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // A recycled row first goes back to the look of a game with no download task.
        holder.taskId = 0;
        holder.llContent.setVisibility(View.VISIBLE);
        holder.rlBar.setVisibility(View.GONE);
        holder.tvDownLoad.setText("下载");
        holder.progress.setProgress(0);
        FirstPageBean.DataBeanX.DataBean dataBean = data.get(position);
        // 获取该布局对应的下载的状态
        if (absEntity != null && absEntity.size() > 0) {
            // Every task is checked and none stops the loop, so if two tasks share a key the last
            // match decides the row's look.
            for (int i = 0; i < absEntity.size(); i++) {
                // 判断下载链接是否是在下载任务里
                if (absEntity.get(i).getKey().equals(dataBean.getDown_url())) {
                    // 获取该任务的状态
                    int entityState = absEntity.get(i).getState();
                    // Only the running, complete and stopped states change the row; any other
                    // state leaves the reset look set at the top of the method.
                    switch (entityState) {
                        case IEntity.STATE_RUNNING: // 下载中：按钮文字为暂停，下载进度从任务里取出来
                            holder.taskId = absEntity.get(i).getId();
                            holder.llContent.setVisibility(View.GONE);// 下载按钮不显示
                            holder.rlBar.setVisibility(View.VISIBLE);// 进度条显示
                            holder.tvDownLoad.setText("暂停");
                            long currentProgress = absEntity.get(i).getCurrentProgress();// 获取当前进度
                            long fileSize = absEntity.get(i).getFileSize();
                            // The long product is taken before dividing so the percentage stays
                            // exact in whole numbers: 512 bytes of 2048 give 512*100/2048 = 25. A
                            // file size of zero yields 0 instead of dividing by zero.
                            int progress = fileSize == 0 ? 0 : (int) (currentProgress * 100 / fileSize);
                            holder.progress.setProgress(progress); // 进度设置
                            break;
                        // Completed tasks show a full bar and keep no task id.
                        case IEntity.STATE_COMPLETE: // 下载完成：状态设置为完成
                            holder.tvDownLoad.setText("完成");
                            holder.llContent.setVisibility(View.GONE); // 下载框隐藏
                            holder.rlBar.setVisibility(View.VISIBLE); // 进度条显示
                            holder.progress.setProgress(100); // 进度直接设置满的
                            break;
                        case IEntity.STATE_STOP: // 已暂停：按钮文字为继续，进度条显示
                            // Keeping the id means a click on the "继续" button carries the paused
                            // task's id to the listener.
                            holder.taskId = absEntity.get(i).getId();
                            Log.e("查看返回状态和数据", "暂停的ID"+holder.taskId);
                            holder.llContent.setVisibility(View.GONE); // 下载框隐藏
                            holder.rlBar.setVisibility(View.VISIBLE); // 进度条显示
                            holder.tvDownLoad.setText("继续");     // 点击为继续
                            // These reuse the variables declared in the running case, since all
                            // cases share one switch scope.
                            currentProgress = absEntity.get(i).getCurrentProgress();
                            fileSize = absEntity.get(i).getFileSize();
                            progress = fileSize == 0 ? 0 : (int) (currentProgress * 100 / fileSize);
                            holder.progress.setProgress(progress);
                            break;
                    }
                }
            }
        }
        // When the bean carries a speed value, its string form is parsed as a whole number and
        // replaces whatever progress the task loop set. A value that is not an integer makes
        // parseInt throw NumberFormatException.
        if (data.get(position).getSpeed() != null) {
            //根据进度设置进度条
            holder.progress.setProgress(Integer.parseInt(dataBean.getSpeed().toString()));
        }

        holder.textView.setText(data.get(position).getTitle());
        holder.tvGametype.setText(data.get(position).getGametype());
        holder.tvPlatform.setText(data.get(position).getPlatform());
        Glide.with(context).load(data.get(position).getIcon()).into(holder.ivImage);
        // The click passes the position, link, title, icon, the bean, the button's label view and
        // holder.taskId. taskId is read from the holder when the click happens, so it reflects the
        // latest bind of this row.
        if (mTouchClickListener != null) {
            holder.llDownLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTouchClickListener.onTouchClick(position, data.get(position).getDown_url(), data.get(position).getTitle(), data.get(position).getIcon(), dataBean ,holder.tvDownLoad , holder.taskId);
                    Log.e("查看返回状态和数据", "发送的ID"+holder.taskId);
                }
            });
        }
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bound position with the numeric game id from getId.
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
         * The id of this row's task while it runs or is paused, which a click on its button sends.
         */
        public long taskId;

        /**
         * Looks up every view of the row once, so binds only change their contents and visibility.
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
        void onTouchClick(int position, String url, String title, String icon, FirstPageBean.DataBeanX.DataBean dataBean , TextView textView , long taskId);
    }
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    public void setOnTouchClickListener(TouchClickListener touchClickListener) {
        this.mTouchClickListener = touchClickListener;
    }

}
