/*
 * Shows the newest games as a paged list with both pull-to-refresh and load-more. Creating the
 * view asks for the categories; their answer stores the root IDs of the first two and asks for
 * page 1 sorted by "2", and each page is appended to pageInfo and passed to the adapter. Failures
 * only show a toast. Refresh and load-more both go through getInfoNewGame, which asks for the
 * categories again while no root ID is stored and uses firstPages to drop answers that belong to a
 * list a later page-1 request has replaced.
 */
package com.quavodor.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavodor.gamebox.NetAddress;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.activity.SearchDetailActivity;
import com.quavodor.gamebox.adapter.SearchAdapter;
import com.quavodor.gamebox.bean.ClassifyMenuBean;
import com.quavodor.gamebox.bean.SearchBean;
import com.quavodor.gamebox.tool.MyApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GameNewsFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {
    private SearchAdapter searchAdapter;
    /**
     * Holds every page received since the last page 1, in order; refresh empties it before asking
     * for page 1 again.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRcvNewGameList;

    /**
     * Next page to ask for; onError moves it back one step so a failed page is asked for again.
     */
    private int num = 1;
    /**
     * Null until a category answer with at least two entries arrives; getInfoNewGame checks it to
     * decide whether the categories must be asked for first.
     */
    private String rootID;
    private String rootID1;
    /**
     * Goes up with every request for page 1, which starts the list afresh: the answer to a request
     * made before the latest page 1 belongs to a list that is gone, and is dropped.
     */
    private int firstPages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_appoitment, null);
        mRcvNewGameList = view.findViewById(R.id.rcv_new_product_list);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvNewGame();
        return view;
    }

    private void initSmartRefresh() {
        // Both gestures are on: pulling down starts onRefresh, and reaching the end starts
        // onLoadMore.
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        mSmartRefresh.setOnRefreshListener(this);
        // Both creators are static defaults for SmartRefreshLayout as a whole, not only for
        // mSmartRefresh.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                //指定为经典Header
                return new ClassicsHeader(MyApplication.context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(MyApplication.context);
            }
        });

    }

    private void initRcvNewGame() {
        getMenu();
        searchAdapter = new SearchAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvNewGameList.setLayoutManager(linearLayoutManager);
        mRcvNewGameList.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent = new Intent();
                intent.setClass(getContext(), SearchDetailActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);
            }
        });
    }

    //获取分类
    private void getMenu() {
        // The answer is the only place that sets the root IDs, and it asks for the current num,
        // which the null-root path in getInfoNewGame has set to 1.
        OkHttpUtils.post()
                .url(NetAddress.CATALOG_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .build()
                .execute(new StringCallback() {
                    // A failure is told; the next refresh or load-more asks again.
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("下载榜获取ID", "类别" + s);
                        Gson gson = new Gson();
                        ClassifyMenuBean classifyMenuBean = gson.fromJson(s, ClassifyMenuBean.class);
                        ClassifyMenuBean.DataBeanX data = classifyMenuBean.getData();
                        List<ClassifyMenuBean.DataBeanX.DataBean> data1 = data.getData();
                        // Needs at least two categories; with fewer there is nothing to list.
                        if (data1.size() < 2) {
                            return;
                        }
                        String catalogName = data1.get(0).getCatalogName();
                        Log.e("下载榜获取ID", "名字" + catalogName);
                        rootID = data1.get(0).getRootID();
                        rootID1 = data1.get(1).getRootID();
                        Log.e("下载榜获取ID","名字" + rootID);
                        getInfoNewGame(num,rootID,rootID1);
                    }
                });
    }

    //获取最新游戏
    private void getInfoNewGame(int num,String rootID,String rootID1) {
        if (rootID == null) {
            // The categories have not come: ask for them again; their answer asks for page 1.
            this.num = 1;
            getMenu();
            return;
        }
        // The parameter num shadows the field, which is reached as this.num. A page-1 request
        // raises firstPages; later pages carry the current value. Example: two refreshes in a row
        // carry 1 and 2, so when the answer for 1 arrives, firstPages is 2 and it is dropped,
        // while a page 2 asked after that carries 2 and is kept.
        final int asked = num == 1 ? ++firstPages : firstPages;
        OkHttpUtils.post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", "" + num)
                .addParams("pagesize", "10")
                .addParams("rootid", rootID + "," + rootID1)
                .addParams("catalogid", "")
                .addParams("search", "")
                .addParams("sort", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A superseded request must not move num, which now belongs to the newer
                        // list. Otherwise num is restored from the captured parameter: a failed
                        // page 3 sets the field to 2, and a failed page 1 sets it to 0, so the
                        // next load-more asks for page 1 again as a new first page.
                        if (asked != firstPages) {
                            return;
                        }
                        // The page did not come: the next load-more asks for it again.
                        GameNewsFragment.this.num = num - 1;
                        Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("第四个", "第四个" + s);
                        // Checked before parsing, so a stale answer neither adds items nor touches
                        // the adapter.
                        if (asked != firstPages) {
                            return;
                        }
                        Gson gson = new Gson();
                        SearchBean searchBean = gson.fromJson(s, SearchBean.class);
                        SearchBean.DataBeanX data = searchBean.getData();
                        // An answer without a list is ignored, and num keeps the page number it
                        // asked for.
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        List<SearchBean.DataBeanX.DataBean> data1 = data.getData();
                        // Appended after the items already held; refresh clears the list before
                        // page 1 is asked for, so page 1 lands in an empty list.
                        pageInfo.addAll(data1);
                        if (pageInfo != null && pageInfo.size() > 0) {
                            searchAdapter.setData(pageInfo);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        num++;
        // Before categories load, the root IDs are null, and the categories are asked again.
        getInfoNewGame(num,rootID,rootID1);
        // Runs before the answer, so it redraws the items already held; new items reach the
        // adapter later through setData.
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(500);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Emptied before page 1 is asked for, and the firstPages rise in getInfoNewGame keeps
        // older page answers from filling it again.
        pageInfo.clear();
        num = 1;
        getInfoNewGame(num,rootID,rootID1);
        // Asks the adapter to redraw at once; the new page comes later through setData.
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(500);
    }
}
