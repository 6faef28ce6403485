/*
 * Shows Aria download tasks as list rows and drives them from the row buttons. The constructor
 * indexes the initial list into mPositions, which maps a key to a row: the URL for single tasks
 * and the group hash for groups. updateState and setProgress use that map to replace an entity and
 * refresh one row. setProgress also passes the entity as a payload, so the payload bindData
 * redraws only speed and progress. A full bind fills the name, icon, sizes and state button, and
 * the delete control confirms, removes the row, reindexes and cancels the task.
 */
package com.quavodor.gamebox.load;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.download.DownloadGroupEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.wrapper.ITaskWrapper;
import com.arialyy.aria.util.CommonUtil;
import com.bumptech.glide.Glide;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.tool.DeleteDialog;
import com.quavodor.gamebox.tool.InstallApkUtils;
import com.quavodor.gamebox.tool.MyApplication;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadAdapter extends AbsRVAdapter<AbsEntity, DownloadAdapter.SimpleHolder> {
    private static final String TAG = "DownloadAdapter";
    private final Context context;
    public DownloadAdapter(Context context, List<AbsEntity> data) {
        super(context, data);
        this.context = context;
        // The mPositions field initializer has already run after super(...), so the map exists
        // here. Each entity gets its list index: a list [A, B] maps A's key to 0 and B's key to 1.
        // Entities sharing a key keep only the last index.
        int i = 0;
        for (AbsEntity entity : data) {
            mPositions.put(getKey(entity), i);
            i++;
        }
    }

    /**
     * Entries hold row indexes, so they go stale whenever a row before them is removed;
     * updateState and the delete button rebuild the whole map for that reason.
     */
    private Map<String, Integer> mPositions = new ConcurrentHashMap<>();

    /**
     * Any entity that is neither a single download nor a group gets the empty string, so all such
     * entities share one key in mPositions.
     */
    private String getKey(AbsEntity entity) {
        if (entity instanceof DownloadEntity) {
            return ((DownloadEntity) entity).getUrl();
        } else if (entity instanceof DownloadGroupEntity) {
            return ((DownloadGroupEntity) entity).getGroupHash();
        }
        return "";
    }

    /**
     * Any other view type, such as the -1 from getItemViewType, gets no holder and yields null.
     */
    @Override protected SimpleHolder getViewHolder(View convertView, int viewType) {
        // Group rows (2) have the same views as single ones.
        if (viewType == 1 || viewType == 2) {
            return new SimpleHolder(convertView);
        }
        return null;
    }

    /**
     * Appends to mData and maps the URL to the current map size. When entries match rows one to
     * one, this is the new row's index; three indexed rows give 3. The list is not notified here.
     */
    public void addDownloadEntity(DownloadEntity entity) {
        mData.add(entity);
        mPositions.put(entity.getUrl(), mPositions.size());
    }

    /**
     * Type 1 is a single download, 2 a group and -1 anything else. setLayoutId and getViewHolder
     * branch on the same numbers, so the three methods change together.
     */
    @Override public int getItemViewType(int position) {
        AbsEntity entity = mData.get(position);
        if (entity instanceof DownloadEntity) {
            return 1;
        }else if (entity instanceof DownloadGroupEntity) {
            return 2;
        }
        return -1;
    }

    @Override protected int setLayoutId(int type) {
        if (type == 1) {
            return R.layout.item_simple_download;
        } else if (type == 2) {
            return R.layout.item_group_download;
        }
        // Unknown types fall back to the platform's two-line list item layout.
        return android.R.layout.simple_list_item_2;
    }


    /**
     * A cancelled task drops its row and reindexes every remaining entry, because later rows
     * shift up by one. Any other state replaces the row in place. This is synchronized with
     * setProgress and indexItem so a lookup never sees a half-rebuilt map.
     */
    synchronized public void updateState(AbsEntity entity) {
        if( entity.getState() == IEntity.STATE_CANCEL) {
            mData.remove(entity);
            mPositions.clear();
            int i = 0;
            for (AbsEntity item : mData) {
                mPositions.put(getKey(item), i);
                i++;
            }
            notifyDataSetChanged();
        } else {
            // The lookup goes through getKey, so single tasks match on URL and groups on group
            // hash. A missing key or an index past the end leaves the list unchanged.
            int position = indexItem(getKey(entity));
            if (position == -1 || position >= mData.size()) return;
            mData.set(position, entity);
            notifyItemChanged(position);
        }
    }

    synchronized public void setProgress(AbsEntity entity) {
        // Unlike updateState, the key comes from the entity's own getKey.
        String url = entity.getKey();
        int position =indexItem(url);
        if (position == -1 ||position >= mData.size()) return ;
        mData.set(position, entity);
        // The entity is stored in the row and also sent as the payload that the payload bindData
        // reads back.
        notifyItemChanged(position, entity);
    }

    /**
     * Scans the keys with equals and returns the stored row, or -1 if none matches. A null
     * argument never matches, so it also gives -1.
     */
    synchronized private int indexItem(String url) {
        Set<String> keys = mPositions.keySet();
        for (String key : keys) {
            if (key.equals(url)) {
                return mPositions.get(key);
            }
        }
        return -1;
    }


    @Override
    protected void bindData(SimpleHolder holder, int position,
                            AbsEntity item) {
        // A full bind redraws every view from the entity.
        handleProgress(holder, item);
    }

    @Override protected void bindData(SimpleHolder holder, int position, AbsEntity entity, List<Object> payloads) {
        // Only the first payload is read, and it is cast to AbsEntity, so any payload sent to this
        // adapter has to be one, as setProgress sends.
        AbsEntity absEntity = (AbsEntity) payloads.get(0);
        updateSpeed(holder, absEntity);
    }

    private void updateSpeed(SimpleHolder holder, AbsEntity entity) {
        holder.speed.setText(entity.getConvertSpeed());
        // M3U8 tasks show the library's own percent and hide the byte counter. Other types
        // compute the percent from bytes.
        if (entity.getTaskType() == ITaskWrapper.M3U8_VOD || entity.getTaskType() == ITaskWrapper.M3U8_LIVE) {
            holder.progress.setProgress(entity.getPercent());
            holder.fileSize.setVisibility(View.GONE);
        } else {
            long size = entity.getFileSize();
            long progress = entity.getCurrentProgress();
            // The percent is computed in long before the int cast, so the multiplication does not
            // overflow for large files. For example, 512 of 2048 bytes gives 512*100/2048 = 25. A
            // size of 0 shows 0 instead of dividing by zero.
            int current = size == 0 ? 0 : (int) (progress * 100 / size);
            holder.fileSize.setText(covertCurrentSize(progress) + "/" + CommonUtil.formatFileSize(size));
            holder.progress.setProgress(current);
        }
    }



    private void handleProgress(final SimpleHolder holder, final AbsEntity entity) {
        String str = "";
        // 按任务状态设置按钮文字
        switch (entity.getState()) {
            // Failed or other states get start, complete gets install, stopped gets continue,
            // waiting shows waiting, and running or preparing states get pause. Any other state
            // leaves the label empty.
            case IEntity.STATE_OTHER:
            case IEntity.STATE_FAIL:
                str = "开始";
                break;
            case IEntity.STATE_COMPLETE:
                str = "安装";
                holder.progress.setProgress(100);
                break;
            case IEntity.STATE_STOP:
                str="继续";
                break;
            case IEntity.STATE_WAIT:
                str="等待中";
                break;
            case IEntity.STATE_RUNNING:
            case IEntity.STATE_PRE:
            case IEntity.STATE_POST_PRE:
                str = "暂停";
                break;
            default:
                break;
        }
        long size = entity.getFileSize();
        long progress = entity.getCurrentProgress();
        // This is the same byte-based percent as updateSpeed, applied here to rows of every task
        // type.
        int current = size == 0 ? 0 : (int) (progress * 100 / size);
        holder.bt.setText(str);
        holder.progress.setProgress(current);
        // A new listener on each bind captures this row's current entity, so a recycled holder's
        // button acts on the entity last bound to it.
        BtClickListener btListener = new BtClickListener(entity);
        holder.bt.setOnClickListener(btListener);

        String name = "";
        // Anything that is not a DownloadEntity is cast to DownloadGroupEntity, so any other
        // entity kind would fail here.
        if (isSimpleDownload(entity)) {
            name = ((DownloadEntity) entity).getFileName();
        } else {
            name = ((DownloadGroupEntity) entity).getAlias();
        }
        holder.name.setText(name);
        holder.speed.setText(entity.getConvertSpeed());

        holder.fileSize.setText(covertCurrentSize(progress) + "/" + CommonUtil.formatFileSize(size));
        // The icon source comes from getStr and is loaded with the application context, so the
        // load is not tied to an activity lifecycle.
        Glide.with(MyApplication.context).load(entity.getStr()).into(holder.ivIcon);
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final DeleteDialog updateDialog=new DeleteDialog(context);
                TextView tv_dialog_point=updateDialog.getTv_dialog_point();
                TextView tv_dialog_content=updateDialog.getTv_dialog_content();
                tv_dialog_point.setText("删除下载");
                String name = "";
                if (isSimpleDownload(entity)) {
                    name = ((DownloadEntity) entity).getFileName();
                } else {
                    name = ((DownloadGroupEntity) entity).getAlias();
                }
                tv_dialog_content.setText("是否删除 "+name );
                // In this dialog the positive button only closes it, and the negative button
                // performs the deletion.
                updateDialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateDialog.dismiss();
                    }
                });
                updateDialog.setOnNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entity is removed from mData by object. The map is rebuilt and the
                        // list refreshed before the Aria task is cancelled.
                        mData.remove(entity);
                        // Later rows moved up by one, so their keys are indexed again.
                        mPositions.clear();
                        for (int i = 0; i < mData.size(); i++) {
                            mPositions.put(getKey(mData.get(i)), i);
                        }
                        notifyDataSetChanged();
                        cancel(entity);
                        updateDialog.dismiss();
                    }
                });
                updateDialog.show();

            }
        });
    }

    /**
     * 是否是简单任务
     *
     * @return {@code true} 简单下载
     */
    private boolean isSimpleDownload(AbsEntity entity) {
        return entity instanceof DownloadEntity;
    }

    /**
     * Negative byte counts show as "0"; everything else goes through CommonUtil.formatFileSize.
     */
    private String covertCurrentSize(long currentSize) {
        if (currentSize < 0) {
            return "0";
        }
        return CommonUtil.formatFileSize(currentSize);
    }

    /**
     * handleProgress uses every view found here, and getViewHolder uses this holder for both row
     * types, so both layouts need each id.
     */
    class SimpleHolder extends AbsHolder {
        ImageView ivIcon;
        TextView bt, cancel, name, speed, fileSize;
        HorizontalProgressBarWithNumber progress;

        SimpleHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            progress = itemView.findViewById(R.id.progressBar);
            bt = itemView.findViewById(R.id.tv_bt);
            speed = itemView.findViewById(R.id.speed);
            fileSize = itemView.findViewById(R.id.fileSize);
            cancel = itemView.findViewById(R.id.del);
            name=itemView.findViewById(R.id.name);
        }
    }

    private int getColor(int colorId){
        return Resources.getSystem().getColor(colorId);
    }

    /**
     * 取消任务
     */
    private void cancel(AbsEntity entity) {
        // Returns without cancelling when AppUtil.chekEntityValid rejects the entity.
        if (!AppUtil.chekEntityValid(entity)) return;
        // Task type selects the loader: single (HTTP and M3U8), group, FTP or FTP directory. Other
        // types do nothing.
        switch (entity.getTaskType()) {
            case ITaskWrapper.D_HTTP:
            case ITaskWrapper.M3U8_VOD:
                Aria.download(getContext())
                        .load(entity.getId())
                        .cancel(true);
                break;
            case ITaskWrapper.DG_HTTP:
                Aria.download(getContext())
                        .loadGroup(entity.getId())
                        .cancel(true);
                break;
            case ITaskWrapper.D_FTP:
                Aria.download(getContext())
                        .loadFtp(entity.getId())
                        .cancel(true);
                break;
            case ITaskWrapper.D_FTP_DIR:
                Aria.download(getContext())
                        .loadFtpDir(entity.getId())
                        .cancel(true);
                break;
        }
    }

    /**
     * Holds the entity captured at bind time; onClick reads that entity's state at click time.
     */
    private class BtClickListener implements View.OnClickListener {
        private AbsEntity entity;

        BtClickListener(AbsEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onClick(View v) {

            // Idle, failed, stopped, waiting and preparing tasks move forward. A negative id goes
            // to start, which creates a task from the key or the group URLs; any other id goes to
            // resume.
            switch(entity.getState()) {
                case IEntity.STATE_OTHER:
                case IEntity.STATE_FAIL:
                case IEntity.STATE_STOP:
                case IEntity.STATE_WAIT:
                case IEntity.STATE_PRE:
                case IEntity.STATE_POST_PRE:
                    if (entity.getId() < 0) {
                        start(entity);
                    } else {
                        resume(entity);
                    }
                    break;
                case IEntity.STATE_RUNNING:
                    // A running task is paused by id.
                    stop(entity);
                    break;
                // A finished task's file name is passed to the installer.
                case IEntity.STATE_COMPLETE:
                    String name = "";
                    if (isSimpleDownload(entity)) {
                        name = ((DownloadEntity) entity).getFileName();
                    } else {
                        name = ((DownloadGroupEntity) entity).getAlias();
                    }
                    // Only the file name or group alias goes to the installer helper.
                    InstallApkUtils.setInstallApk(name);
                    Log.d(TAG, "任务已完成");
                    break;
            }
        }


    }

    /**
     * Resumes by task id, choosing the loader by type as cancel does; other task types do nothing.
     */
    private void resume(AbsEntity entity) {
        switch (entity.getTaskType()) {
            case ITaskWrapper.D_HTTP:
            case ITaskWrapper.M3U8_VOD:
                Aria.download(getContext())
                        .load(entity.getId())
                        .resume(true);
                break;
            case ITaskWrapper.DG_HTTP:
                Aria.download(getContext())
                        .loadGroup(entity.getId())
                        .resume(true);
                break;
            case ITaskWrapper.D_FTP:
                Aria.download(getContext())
                        .loadFtp(entity.getId())
                        .resume(true);
                break;
            case ITaskWrapper.D_FTP_DIR:
                Aria.download(getContext())
                        .loadFtpDir(entity.getId())
                        .resume(true);
                break;
        }
    }

    /**
     * Creates a new task from the entity's key, or from the URL list for a group. Only single
     * HTTP, M3U8 VOD, group HTTP and FTP tasks are handled; others do nothing.
     */
    private void start(AbsEntity entity) {
        switch (entity.getTaskType()) {
            case ITaskWrapper.D_HTTP:
            case ITaskWrapper.M3U8_VOD:
                Aria.download(getContext())
                        .load(entity.getKey())
                        .create();
                break;
            case ITaskWrapper.DG_HTTP:
                Aria.download(getContext())
                        .loadGroup(((DownloadGroupEntity) entity).getUrls())
                        .create();
                break;
            case ITaskWrapper.D_FTP:
                Aria.download(getContext())
                        .loadFtp(entity.getKey())
                        .create();
                break;
        }
    }

    private void stop(AbsEntity entity) {
        // Returns early on a failed entity check like cancel does, then stops by id with the same
        // per-type loader choice.
        if (!AppUtil.chekEntityValid(entity)) return;
        switch (entity.getTaskType()) {
            case ITaskWrapper.D_HTTP:
            case ITaskWrapper.M3U8_VOD:
                Aria.download(getContext())
                        .load(entity.getId())
                        .stop();
                break;
            case ITaskWrapper.DG_HTTP:
                Aria.download(getContext())
                        .loadGroup(entity.getId())
                        .stop();
                break;
            case ITaskWrapper.D_FTP:
                Aria.download(getContext())
                        .loadFtp(entity.getId())
                        .stop();
                break;
            case ITaskWrapper.D_FTP_DIR:
                Aria.download(getContext())
                        .loadFtpDir(entity.getId())
                        .stop();
                break;
        }
    }
}
