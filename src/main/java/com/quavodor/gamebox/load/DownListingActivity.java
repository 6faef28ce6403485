/*
 * Shows the download tasks known to the download library in a vertical list and keeps the rows
 * current from the library's task events. onCreate registers this activity for events, then
 * initData loads the task list into DownloadAdapter. Each event handler passes the task's entity
 * to the adapter: state changes go to updateState, and running ticks go to setProgress. The back
 * icon finishes the activity, and the search card opens SearchActivity.
 */
package com.quavodor.gamebox.load;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.activity.SearchActivity;

import java.util.List;

public class DownListingActivity extends AppCompatActivity implements View.OnClickListener {
    private RecyclerView mRcvDown;
    private DownloadAdapter downListAdapter;
    private ImageView mIvFinish;
    private CardView mCardSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.listview_lay);
        // Registering is what routes task events to the annotated methods below, and those methods
        // all write to downListAdapter, which initData assigns.
        Aria.download(this).register();
        mRcvDown = findViewById(R.id.rcv_down);
        mIvFinish = findViewById(R.id.iv_finish);
        mCardSearch = findViewById(R.id.find_head_card);
        mCardSearch.setOnClickListener(this);
        mIvFinish.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // The loop below only logs each task's fields. The list itself goes to the adapter
        // unchanged, so an empty list gives an empty screen.
        final List<AbsEntity> temps = Aria.download(this).getTotalTaskList();
        Log.e("获取下载列表","列表"+temps);
        for (int i = 0; i < temps.size(); i++) {
            long id = temps.get(i).getId();
            Log.e("获取下载列表","ID"+id);
            int state = temps.get(i).getState();
            Log.e("获取下载列表","状态"+state);
            long speed = temps.get(i).getSpeed();
            Log.e("获取下载列表","进度"+speed);
            String key = temps.get(i).getKey();
            Log.e("获取下载列表","名字"+key);
            String convertFileSize = temps.get(i).getConvertFileSize();
            Log.e("获取下载列表","尺寸"+convertFileSize);
            long currentProgress = temps.get(i).getCurrentProgress();
            long fileSize = temps.get(i).getFileSize();
            //下载百分比
            int result = fileSize == 0 ? 0 : ((int) (currentProgress * 100 / fileSize));
            Log.e("获取下载列表","百分比"+result);
        }
        // The adapter is given the same list object that the loop read.
        downListAdapter = new DownloadAdapter(this, temps);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvDown.setLayoutManager(linearLayoutManager);
        mRcvDown.setAdapter(downListAdapter);
    }


    /**
     * Each state event passes the task's entity to updateState so the adapter can refresh that
     * task's row.
     */
    @Download.onPre void onPre(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        String taskName = task.getTaskName();
        Log.e("算个什么","onPre"+taskName);
    }

    @Download.onWait void onWait(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        String taskName = task.getTaskName();
        Log.e("算个什么","onWait"+taskName);
    }

    @Download.onTaskStart void taskStart(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        String taskName = task.getTaskName();
        Log.e("算个什么","taskStart"+taskName);
    }

    @Download.onTaskResume void taskResume(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        String taskName = task.getTaskName();
        Log.e("算个什么","taskResume"+taskName);
    }

    @Download.onTaskStop void taskStop(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        String taskName = task.getTaskName();
        Log.e("算个什么","taskStop"+taskName);
    }

    @Download.onTaskCancel void taskCancel(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        String taskName = task.getTaskName();
        Log.e("算个什么","taskCancel"+taskName);
    }

    /**
     * This is the only handler that checks for a null task or entity, and it skips the update when
     * either is missing.
     */
    @Download.onTaskFail void taskFail(DownloadTask task) {
        if (task!=null && task.getEntity()!=null){
            downListAdapter.updateState(task.getEntity());
        }
    }

    @Download.onTaskComplete void taskComplete(DownloadTask task) {
        downListAdapter.updateState(task.getEntity());
        String taskName = task.getTaskName();
        Log.e("算个什么","taskComplete"+taskName);
    }

    @Download.onTaskRunning void taskRunning(DownloadTask task) {
        // Progress ticks go to setProgress rather than updateState.
        downListAdapter.setProgress(task.getEntity());
        String taskName = task.getTaskName();
    }

    @Override
    public void onClick(View v) {
        // The back icon closes this screen; the search card opens the search page on top of it.
        switch (v.getId()){
            case R.id.iv_finish:
                finish();
                break;
            case R.id.find_head_card:
                //跳转到搜索页面
                Intent intent=new Intent();
                intent.setClass(this, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
