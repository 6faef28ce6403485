/*
 * Shows a paged list of games under the root id of the third catalog, ten per page, and adds the
 * next page on pull-up. At start it asks the catalog service for that root id, then requests page
 * num of the game list with sort 5. Each answer is appended to pageInfo and handed to the adapter.
 * onLoadMore raises num and asks for the next page, or asks for the catalog again while rootID is
 * still null. Tapping a row opens SearchDetailActivity with its id.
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
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/*
 * 排行榜的页面
 */
public class ApplyDownLoadFragment extends Fragment implements OnLoadMoreListener {
    private RecyclerView mRcvDownRankingList;
    private SearchAdapter searchAdapter;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Page number of the last request, 1-based; getMenu's first request uses it while it is still
     * 1.
     */
    private int num = 1;
    /**
     * All rows loaded so far, in arrival order; nothing clears it, as this list has no category
     * switch.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    /**
     * Null until getMenu returns; a load-more before that asks for the catalog again.
     */
    private String rootID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_download,null);
        mRcvDownRankingList = view.findViewById(R.id.rcv_new_product_list);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        pageInfo = new ArrayList<SearchBean.DataBeanX.DataBean>();
        initSmartRefresh();
        initRcvDownRanking();
        return view;
    }

    private void initSmartRefresh() {
        mSmartRefresh.setEnableRefresh(false);//禁用下拉刷新
//自动加载更多
        mSmartRefresh.setEnableLoadMore(true);//启用上拉加载
        mSmartRefresh.setOnLoadMoreListener(this);

//设置默认加载更多为球脉冲样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(
                        MyApplication.context);
            }
        });
    }

    private void initRcvDownRanking() {
        // Starts the catalog request, which leads on to page 1; the adapter its answer fills is
        // assigned right after.
        getMenu();
        searchAdapter = new SearchAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvDownRankingList.setLayoutManager(linearLayoutManager);
        mRcvDownRankingList.setAdapter(searchAdapter);
//设置点击监听
        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent = new Intent();
                intent.setClass(getContext(), SearchDetailActivity.class);
                intent.putExtra("ID",id);
                startActivity(intent);
            }
        });
    }

    private void getMenu() {
        OkHttpUtils.post().url(NetAddress.CATALOG_URL)
                .addHeader("sign","YOUR_SIGN_KEY")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("下载榜获取ID","类别"+response);
                Gson gson = new Gson();
                //获取数据组
                ClassifyMenuBean classifyMenuBean = gson.fromJson(response, ClassifyMenuBean.class);
                ClassifyMenuBean.DataBeanX data = classifyMenuBean.getData();
                //获得数据集合
                List<ClassifyMenuBean.DataBeanX.DataBean> data1 = data.getData();
                //获取指定分类的根ID
                rootID = data1.get(2).getRootID();
                Log.e("下载榜获取ID","名字"+rootID);
                // num is still 1 here, because onLoadMore raises it only once rootID is set.
                getInfoRanking(num,rootID);
            }
        });
    }
    /**
     * page and ID go out as the page and rootid parameters, ten per page, with catalogid and
     * search empty and sort 5.
     */
    private void getInfoRanking(int page,String ID) {
        OkHttpUtils.post().url(NetAddress.GAME_LIST_URL)
                .addHeader("sign","YOUR_SIGN_KEY")
                .addParams("page",""+page)
                .addParams("pagesize","10")
                .addParams("rootid",ID)
                .addParams("catalogid","")
                .addParams("search","")
                .addParams("sort","5")
                .build().execute(new StringCallback() {
            // page is the parameter: a failed page 4 sets num back to 3, so the next load-more
            // asks for 4 again.
            @Override
            public void onError(Call call, Exception e, int id) {
                // The page did not come: the next load-more asks for it again.
                ApplyDownLoadFragment.this.num = page - 1;
                Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(String response, int id) {
                Log.e("下载榜","第四个"+response);
                Gson gson = new Gson();
                // searchBean must not be null, or getData throws. A missing data object or list is
                // skipped and num stays advanced, so the next load-more asks for the page after
                // it.
                SearchBean searchBean = gson.fromJson(response, SearchBean.class);
                SearchBean.DataBeanX data = searchBean.getData();
                if (data == null || data.getData() == null) {
                    return;
                }
                List<SearchBean.DataBeanX.DataBean> mData = data.getData();
                // Answers are appended as they arrive, and setData receives the whole list each
                // time.
                pageInfo.addAll(mData);
                if(pageInfo!=null&&pageInfo.size() > 0){
                    searchAdapter.setData(pageInfo);
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (rootID == null) {
            // The catalog has not come: ask for it again, and with it the first page.
            getMenu();
            refreshLayout.finishLoadMore(500);
            return;
        }
        // Advances before the request; a failed request sets it back, so the page is asked again.
        num = num + 1;
        getInfoRanking(num,rootID);
        // Redraws the rows already held; the new page appears when its answer calls setData, and
        // the footer closes after 500 ms either way.
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(500);//延迟500毫秒结束加载
    }
}
