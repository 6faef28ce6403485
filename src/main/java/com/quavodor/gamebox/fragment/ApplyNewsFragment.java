/*
 * Shows a pageable list of games for one root catalog, with pull-to-refresh and load-more. On
 * creation it asks the catalog endpoint for its entries and takes the rootID of the third entry.
 * It then requests pages of ten games for that root with sort set to 2, appends each answered page
 * to pageInfo and hands that list to SearchAdapter. The page counter num and the generation count
 * firstPages are shared by the load and refresh callbacks: a refresh clears the list and restarts
 * at page 1, and the generation check drops late answers meant for the cleared list. Tapping a row
 * opens SearchDetailActivity with the row's id.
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

public class ApplyNewsFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {

    private RecyclerView mRcvNewGameList;
    private SearchAdapter searchAdapter;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Number of the last page asked for, starting at 1. onLoadMore raises it before asking, and a
     * failed request lowers it again so that the same page is asked for next time.
     */
    private int num = 1;
    /**
     * Every game received since the last refresh, in page order. The same list object is passed to
     * the adapter after each append, and onRefresh empties it in place.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    /**
     * Root catalog ID taken from the catalog answer. It stays null until that answer arrives, and
     * getInfoNewGame treats null as a cue to ask for the catalog again.
     */
    private String rootID;
    /**
     * Goes up with every request for page 1, which starts the list afresh: the answer to a request
     * made before the latest page 1 belongs to a list that is gone, and is dropped.
     */
    private int firstPages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_update, null);

        mRcvNewGameList = view.findViewById(R.id.rcv_new_product_list);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);

        // Created before initRcvNewGame, because that method starts the catalog request whose
        // answer leads to pages being appended to this list.
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvNewGame();
        return view;
    }

    private void initSmartRefresh() {
        //开启下拉刷新
        mSmartRefresh.setEnableRefresh(true);
        //开启上拉加载
        mSmartRefresh.setEnableLoadMore(true);

        //加载的监听
        mSmartRefresh.setOnLoadMoreListener(this);
        // Both gestures come back to this fragment: pull-down to onRefresh and pull-up to
        // onLoadMore.
        mSmartRefresh.setOnRefreshListener(this);
        //设置默认的下拉刷新头部样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                ClassicsHeader header = new ClassicsHeader(MyApplication.context);
                return header;
            }
        });

        //设置默认的上拉加载底部样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                BallPulseFooter ballPulseFoot = new BallPulseFooter(MyApplication.context);
                return ballPulseFoot;
            }
        });
    }


    /**
     * 初始化游戏列表
     */
    private void initRcvNewGame() {
        // Starts the catalog request; its answer leads through getMenu and getInfoNewGame to the
        // first page of games.
        getMenu();
        searchAdapter = new SearchAdapter(getContext());
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvNewGameList.setLayoutManager(linearLayoutManager1);
        mRcvNewGameList.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                //点击事件
                Intent intent = new Intent();
                intent.setClass(getContext(), SearchDetailActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取菜单
     */
    private void getMenu() {
        // Requests the catalog, stores the rootID of the entry at index 2, and asks for page num
        // of that root.
        OkHttpUtils.post()
                .url(NetAddress.CATALOG_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("下载榜获取ID", "类别" + response);
                        Gson gson = new Gson();
                        ClassifyMenuBean classifyMenuBean = gson.fromJson(response, ClassifyMenuBean.class);
                        ClassifyMenuBean.DataBeanX data = classifyMenuBean.getData();
                        List<ClassifyMenuBean.DataBeanX.DataBean> list1 = data.getData();
                        // Index 0 is read only for its name in the log.
                        String catalogName1 = list1.get(0).getCatalogName();
                        Log.e("下载榜获取ID", "名字" + catalogName1);
                        // Needs at least three catalog entries; the third entry's rootID is the
                        // root this list shows.
                        rootID = list1.get(2).getRootID();
                        // Uses the field num, which getInfoNewGame sets back to 1 before it asks
                        // for the catalog, so the first page is requested.
                        getInfoNewGame(num, rootID);
                    }
                });
    }

    /**
     * 获取游戏信息
     */
    private void getInfoNewGame(int num , String rootID) {
        // Inside this method num and rootID are the parameters, which hide the fields of the same
        // name, and the callbacks capture the parameter num. The request asks for ten games per
        // page of the root, with sort 2 and empty catalogid and search.
        if (rootID == null) {
            // The catalog has not come: ask for it again; its answer asks for page 1.
            this.num = 1;
            getMenu();
            return;
        }
        // Page 1 opens a new generation and takes the new count; later pages take the current one.
        // Example: page 1 takes 1 and page 2 takes 1. A refresh's page 1 then takes 2, so a page-2
        // answer arriving after the refresh sees 1 != 2 and is dropped.
        final int asked = num == 1 ? ++firstPages : firstPages;
        /**
         * 新游更新列表
         */
        OkHttpUtils
                .post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", num + "")
                .addParams("pagesize", "" + 10)
                .addParams("rootid", rootID)
                .addParams("catalogid", "")
                .addParams("search","")
                .addParams("sort", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Checked before num is touched, so a failure from before a refresh cannot
                        // roll back the counter of the new list. Example: page 3 fails, num
                        // becomes 2, and the next load-more asks for 3 again. A failed page 1
                        // leaves 0, so the next load-more asks for page 1 and opens a new
                        // generation.
                        if (asked != firstPages) {
                            return;
                        }
                        // The page did not come: the next load-more asks for it again.
                        ApplyNewsFragment.this.num = num - 1;
                        Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String res, int i) {
                        Log.e("第四个", "第四个" + res);
                        // Drops answers for a list that a later page 1 has replaced, so a refresh
                        // never gets old rows appended after it.
                        if (asked != firstPages) {
                            return;
                        }
                        Gson gson = new Gson();
                        SearchBean searchBean = gson.fromJson(res, SearchBean.class);
                        SearchBean.DataBeanX search = searchBean.getData();
                        // A missing data block leaves the list as it is while num stays raised, so
                        // the next load-more asks for the page after this one.
                        if (search == null || search.getData() == null) {
                            return;
                        }
                        List<SearchBean.DataBeanX.DataBean> newGameInfo = search.getData();
                        // Results are appended, so paging accumulates.
                        pageInfo.addAll(newGameInfo);
                        // setData runs only when the list holds at least one game, so an empty
                        // first answer leaves the adapter as it was.
                        if (pageInfo != null && pageInfo.size() > 0) {
                            searchAdapter.setData(pageInfo);
                        }
                    }

                });
    }


    /**
     * num is raised before the call so that the next page is asked for. If rootID is still null,
     * getInfoNewGame instead resets num to 1 and fetches the catalog. finishLoadMore(500) closes
     * the footer half a second later, whether or not the page has arrived.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //上拉查询新的数据
        getInfoNewGame(++num , rootID);
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(500);
    }

    /**
     * Empties the shared list in place and asks for page 1. This opens a new generation, so
     * answers still on their way for the old list are dropped. The adapter is told of the change
     * at once, before page 1 arrives, and the header closes after 500 ms either way.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //下拉刷新的清空数据，查询新的数据
        pageInfo.clear();
        num = 1;
        getInfoNewGame(num , rootID);
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(500);
    }
}
