/*
 * Shows a three-column grid of games for one topic and loads more pages when the user pulls up. On
 * creation it asks for the topic list with parentid 2 and loads page 1 of the first topic. It also
 * registers with the sibling SpecialOneMenuFragment, so a tapped topic id, or a call to setData,
 * restarts the list for that topic. The request callbacks and onLoadMore share num, mId, pageInfo
 * and pagecount, and firstPages keeps late answers for an earlier list out of the current one.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavodor.gamebox.NetAddress;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.activity.SearchDetailActivity;
import com.quavodor.gamebox.adapter.SpecialContentAdapter;
import com.quavodor.gamebox.bean.SpecialBean;
import com.quavodor.gamebox.bean.SpecialContentBean;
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

/**
 * 游戏专题右边内容的碎片类
 */
public class SpecialOneContentFragment extends Fragment implements OnLoadMoreListener {
    private SmartRefreshLayout mSmartRefresh;
    /**
     * The page to request next, or the one last requested, starting at 1. onLoadMore moves it
     * forward, and a failed request moves it back.
     */
    private int num = 1;
    private String mId;
    /**
     * Goes up with every request for page 1, which starts the list afresh: the answer to a request
     * made before the latest page 1 belongs to a list that is gone, and is dropped.
     */
    private int firstPages;

    /**
     * Every item loaded so far for mId, in the order the pages were accepted. It is cleared on
     * each switch of topic.
     */
    private List<SpecialContentBean.DataBeanX.DataBean> pageInfo;
    /**
     * The page count from the last accepted answer. It is 0 until then, so a pull-up before any
     * page arrives shows the no-more-data message.
     */
    private int pagecount;

    private SpecialContentAdapter specialContentAdapter;
    private RecyclerView mContentRcv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appoitment, null);
        mContentRcv = view.findViewById(R.id.rcv_new_product_list);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        pageInfo = new ArrayList<>();
        initSmartRefresh();

        initRcvContent();

        // Looked up in the manager this fragment was added to, not in its own child manager, which
        // is how it finds the sibling menu.
        SpecialOneMenuFragment fragmentleft = (SpecialOneMenuFragment) getFragmentManager().findFragmentById(R.id.fl_special_one_menu);
        fragmentleft.setOnDataTransmissionListener(new SpecialOneMenuFragment.OnDataTransmissionListener() {
            @Override
            public void dataTransmission(String data) {
                Log.e("携带的ID", data);
                // Switching topic restarts paging and drops the old items, and answers asked
                // before are dropped, so pages from two topics never mix.
                num = 1;
                pageInfo.clear();
                mId = data;
                getRcvContent(data,num);
                Log.e("查看分类的ID", "分类ID" + data);
            }
        });

        return view;
    }

    private void initSmartRefresh() {
        //设置是否可以下拉刷新
        mSmartRefresh.setEnableRefresh(false);
        //设置是否可以上拉加载
        mSmartRefresh.setEnableLoadMore(true);
        //设置上拉加载监听
        mSmartRefresh.setOnLoadMoreListener(this);
        // The default footer creator is static, so it applies to SmartRefreshLayout instances
        // across the app, not only this one. The footer is built with the application context.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {//默认Footer为 BallPulseFooter
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(MyApplication.context);
            }
        });
    }



    /**
     * 切换专题分类并重新加载第一页
     */
    public void setData(String id) {
        // Takes the same steps as the menu listener in onCreateView, so either path leaves num,
        // pageInfo and mId in the same state before the request.
        num = 1;
        pageInfo.clear();
        mId = id;
        getRcvContent(id,num);
        Log.e("查看分类的ID", "分类ID" + id);

    }

    /**
     * RecyclerView对应的主界面
     */
    private void initRcvContent() {

        // Starts the topic request first. The grid and adapter set up below are what its callback
        // fills once the first topic's items arrive.
        getInfoSpecialTitle();
        specialContentAdapter = new SpecialContentAdapter(getContext());
        //网格布局，每行3列
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mContentRcv.setLayoutManager(gridLayoutManager);
        mContentRcv.setAdapter(specialContentAdapter);

        specialContentAdapter.setOnItemClickListener(new SpecialContentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent = new Intent();
                intent.setClass(getContext(), SearchDetailActivity.class);
                intent.putExtra("ID", id);
                // Opens the detail screen with the tapped item's id under the extra key ID.
                startActivity(intent);
            }
        });
    }

    private void getInfoSpecialTitle() {
        OkHttpUtils
                .post()
                .url(NetAddress.APPSPECIAL_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("parentid", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("下载专题", "下载专题" + response);
                        SpecialBean specialBean = new Gson().fromJson(response, SpecialBean.class);
                        if (specialBean.getCode() == 200) {
                            SpecialBean.DataBeanX data = specialBean.getData();
                            List<SpecialBean.DataBeanX.DataBean> data1 = data.getData();
                            if (data1 != null && data1.size() > 0) {
                                // Until the menu is tapped, the first topic in this list is the
                                // one shown. Its page uses the current num, which is 1 unless a
                                // load-more has already run.
                                mId = data1.get(0).getId();
                                Log.e("查看分类的ID", "第一个"  + mId);
                                getRcvContent(mId,num);
                            }
                        }

                    }
                });
    }
    private void getRcvContent(String id, int num) {
        // Page 1 starts a new generation, and other pages join the current one. Example: page 1
        // makes firstPages 1 and asked 1, and page 2 also gets asked 1. A topic switch then asks
        // for page 1 with firstPages 2, so the late page 2 answer with asked 1 is dropped.
        final int asked = num == 1 ? ++firstPages : firstPages;
        OkHttpUtils
                .post()
                .url(NetAddress.GET_SPLIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("spid", id)
                .addParams("pagesize", "15")
                .addParams("page", "" + num)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // An error from an outdated generation leaves num alone, because num now
                        // belongs to the new list. Example: page 3 fails, num becomes 2, and the
                        // next pull asks for page 3 again.
                        if (asked != firstPages) {
                            return;
                        }
                        // The page did not come: the next load-more asks for it again.
                        SpecialOneContentFragment.this.num = num - 1;
                        Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("专题下面的数据", "专题" + response);
                        if (asked != firstPages) {
                            return;
                        }
                        SpecialContentBean specialContentBean = new Gson().fromJson(response, SpecialContentBean.class);
                        SpecialContentBean.DataBeanX data = specialContentBean.getData();
                        // An error answer, or a page without its list, shows nothing.
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        // Each accepted page overwrites this, so onLoadMore checks against the
                        // newest total.
                        pagecount = data.getPagecount();
                        Log.e("查看页面", "页面" + pagecount);
                        Log.e("", "");

                        List<SpecialContentBean.DataBeanX.DataBean> data1 = data.getData();
                        // Each accepted page is appended, and then the whole list is handed to the
                        // adapter and redrawn.
                        pageInfo.addAll(data1);
                        if (pageInfo != null && pageInfo.size() > 0) {
                            specialContentAdapter.setData(pageInfo);
                        }
                        specialContentAdapter.notifyDataSetChanged();
                    }
                });

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the check. For example, with pagecount 3, after page 3 the
        // next pull makes num 4, shows the no-more-data message and sets num back to 3.
        num++;
        if (num > pagecount) {
            num--;
            Toast.makeText(MyApplication.context, "没有更多数据", Toast.LENGTH_SHORT).show();
            // Ends the loading animation at once, since no request was made.
            refreshLayout.finishLoadMore();
        } else if (num <= pagecount) {
            // Asks for the next page of the current topic, and its items appear when the answer
            // comes back. The loading animation ends after 500 ms whatever that answer is.
            getRcvContent(mId, num);
            specialContentAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore(500);
        }
    }
}
