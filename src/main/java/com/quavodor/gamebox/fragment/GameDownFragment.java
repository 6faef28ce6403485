/*
 * Shows a paged download ranking of games inside a state layout that switches among loading,
 * success, empty and error views. Building the view first asks for the categories, stores the root
 * IDs of the first two, and then asks for game list page 1 sorted by "5" for both roots. Later
 * pages come from scrolling to the bottom. The page number, both root IDs and the growing item
 * list are fields shared by the callbacks, so load-more sends whatever root IDs the category
 * answer has stored by then. Reload resets to page 1 and repeats the whole chain.
 */
package com.quavodor.gamebox.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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
import com.quavodor.gamebox.tool.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GameDownFragment extends Fragment implements OnLoadMoreListener {

    private StateLayout stateLayout;
    private SearchAdapter searchAdapter;

    /**
     * Every page received is appended here, and the whole list goes to the adapter; after pages 1
     * and 2 of ten items each, it holds 20 entries.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    private RecyclerView mRcvDownRankingList;
    private SmartRefreshLayout mSmartRefresh;

    /**
     * Page number of the latest request, starting at 1; load-more raises it before asking, and
     * reload puts it back to 1.
     */
    private int num = 1;

    /**
     * Root IDs of the first and second categories, set by the category answer and reused by every
     * later page request.
     */
    private String rootID;
    private String rootID1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout lin = new LinearLayout(MyApplication.context);
        lin.setOrientation(LinearLayout.VERTICAL);
        stateLayout = new StateLayout(MyApplication.context);
        lin.addView(stateLayout);
        // Binding the success view runs getSuccessView, which already starts the first network
        // request, so loading is shown right after.
        stateLayout.bindSuccessView(getSuccessView());
        stateLayout.showLoadingView();
        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                // Reload restarts from page 1 with an empty list.
                num = 1;
                pageInfo.clear();
                initRcvDownRanking();
            }
        });

        return lin;
    }

    /**
     * pageInfo is created here, before initRcvDownRanking, so the list exists before any answer
     * can append to it and before onReload can clear it.
     */
    public View getSuccessView() {
        View successView = View.inflate(MyApplication.context, R.layout.fragment_appoitment, null);
        mRcvDownRankingList = successView.findViewById(R.id.rcv_new_product_list);
        mSmartRefresh = successView.findViewById(R.id.smart_refresh);
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvDownRanking();
        return successView;
    }

    private void initSmartRefresh() {
        // Pull-to-refresh is off, so only load-more at the bottom moves through pages.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        // Static call that sets the default footer creator for SmartRefreshLayout as a whole, not
        // only for mSmartRefresh.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(MyApplication.context);
            }
        });
    }

    /**
     * Each call starts a fresh category request and installs a new adapter and click listener, so
     * after a reload the list is drawn by a new adapter that fills from the next answer.
     */
    private void initRcvDownRanking() {
        getMenu();
        searchAdapter = new SearchAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvDownRankingList.setLayoutManager(linearLayoutManager);
        mRcvDownRankingList.setAdapter(searchAdapter);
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
        // Only the sign header is sent; the answer starts the first page request, and a failure
        // shows the error view, from which reload starts over.
        OkHttpUtils.post()
                .url(NetAddress.CATALOG_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        stateLayout.showErrorView();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("下载榜获取ID", "类别" + s);
                        Gson gson = new Gson();
                        ClassifyMenuBean classifyMenuBean = gson.fromJson(s, ClassifyMenuBean.class);
                        ClassifyMenuBean.DataBeanX data = classifyMenuBean.getData();
                        List<ClassifyMenuBean.DataBeanX.DataBean> data1 = data.getData();
                        // Indexes 0 and 1 are read, so a category list with fewer than two
                        // entries has nothing to rank.
                        if (data1.size() < 2) {
                            stateLayout.showEmptyView();
                            return;
                        }
                        String catalogName = data1.get(0).getCatalogName();
                        Log.e("下载榜获取ID", "名字" + catalogName);
                        rootID = data1.get(0).getRootID();
                        rootID1 = data1.get(1).getRootID();
                        Log.e("下载榜获取ID", "名字" + rootID);
                        getInfoRanking(num, rootID, rootID1);
                    }
                });
    }

    //根据分类获取游戏列表
    private void getInfoRanking(int num, String rootID, String rootID1) {
        // Asks for ten games per page; the two root IDs are joined by a comma, so IDs "a" and "b"
        // become rootid "a,b".
        OkHttpUtils.post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", "" + num)
                .addParams("pagesize", "10")
                .addParams("rootid", rootID + "," + rootID1)
                .addParams("catalogid", "")
                .addParams("search", "")
                .addParams("sort", "5")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        stateLayout.showErrorView();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("下载榜", "第四个" + s);
                        Gson gson = new Gson();
                        SearchBean searchBean = gson.fromJson(s, SearchBean.class);
                        SearchBean.DataBeanX data = searchBean.getData();
                        // A response without a data list shows the error view, even when it
                        // answers a later page.
                        if (data == null || data.getData() == null) {
                            stateLayout.showErrorView();
                            return;
                        }
                        List<SearchBean.DataBeanX.DataBean> data1 = data.getData();
                        // Pages are appended, never replaced, so page 1 has to land in an empty
                        // list, which getSuccessView and onReload provide.
                        pageInfo.addAll(data1);
                        // An empty page 1 gives the empty view; on later pages the list already
                        // has items, so an empty page just shows the same items again.
                        if (pageInfo != null && pageInfo.size() > 0) {
                            //加载成功
                            stateLayout.showSuccessView();
                            searchAdapter.setData(pageInfo);
                        } else {
                            //没有数据
                            stateLayout.showEmptyView();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // num is raised before the answer arrives; if that request fails, it stays raised and the
        // error view shows until reload resets it.
        num++;
        getInfoRanking(num, rootID, rootID1);
        // Runs right after the request is sent, so it redraws the items already held; the new page
        // reaches the adapter through setData in the response.
        searchAdapter.notifyDataSetChanged();
        // Ends the footer animation after 500 ms, whether or not the page has arrived.
        refreshLayout.finishLoadMore(500);

    }
}
