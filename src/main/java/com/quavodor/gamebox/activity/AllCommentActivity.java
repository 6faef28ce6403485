/*
 * Shows a game's comments in a list that grows by pulling up. onCreate wires the views and
 * requests page 1, and each load-more raises num and requests the next page. Each answer is parsed
 * with Gson, and its comments are appended to pageInfo. The whole accumulated list is then handed
 * to the adapter again, so the screen shows every page fetched so far, in the order the answers
 * arrived.
 */
package com.quavodor.gamebox.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavodor.gamebox.NetAddress;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.adapter.CommentAdapter;
import com.quavodor.gamebox.bean.CommentBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Every comment of the game given as the "ID" extra, a page at a time by pulling up.
 */
public class AllCommentActivity extends AppCompatActivity implements OnLoadMoreListener {

    private CommentAdapter commentAdapter;
    /**
     * Holds the comments of every page received so far; the adapter is given this same list after
     * each answer.
     */
    private final List<CommentBean.DataBeanX.DataBean> pageInfo = new ArrayList<>();
    /**
     * Holds the page last requested, starting at 1. onLoadMore raises it before requesting, so the
     * first pull asks for page 2.
     */
    private int num = 1;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        // The game id, sent as resourceid in every page request.
        id = getIntent().getStringExtra("ID");
        findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SmartRefreshLayout smartRefresh = findViewById(R.id.smart_refresh);
        // Only pulling up is enabled. With no pull-down refresh, pages already loaded are never
        // dropped from pageInfo.
        smartRefresh.setEnableRefresh(false);
        smartRefresh.setEnableLoadMore(true);
        smartRefresh.setOnLoadMoreListener(this);
        RecyclerView rcvComment = findViewById(R.id.rcv_comment);
        commentAdapter = new CommentAdapter(this);
        rcvComment.setLayoutManager(new LinearLayoutManager(this));
        rcvComment.setAdapter(commentAdapter);
        initComment(num);
    }

    private void initComment(int page) {
        OkHttpUtils.post()
                .url(NetAddress.COMMENT_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("resourceid", id)
                .addParams("pagesize", "10")
                .addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("全部评论", "评论" + call + e);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        CommentBean commentBean = new Gson().fromJson(s, CommentBean.class);
                        // Appends rather than replaces, since each answer carries only one page.
                        pageInfo.addAll(commentBean.getData().getData());
                        commentAdapter.setData(pageInfo);
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        num++;
        initComment(num);
        // The footer closes after 500 ms whatever the request's state; the list itself updates
        // whenever the answer arrives.
        refreshLayout.finishLoadMore(500);
    }
}
