/*
 * Shows the apps of one topic as a three-column grid with paged loading. On creation it asks for
 * the topics under parentid 3 and lists the first one. After that, the menu fragment beside it or
 * a call to setData switches topic and restarts at page 1. Each page of 15 is appended to pageInfo
 * and the whole list handed to the adapter; pagecount from the latest page bounds load-more, a
 * failed page rolls num back, and firstPages drops answers meant for a list already replaced.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class SpecialApplyContentFragment extends Fragment implements OnLoadMoreListener {
    private RecyclerView mContentRcv;
    private SpecialContentAdapter specialContentAdapter;
    /**
     * Topic currently listed; load-more asks for its next page.
     */
    private String mId;

    private SmartRefreshLayout mSmartRefresh;
    private int num = 1;
    private List<SpecialContentBean.DataBeanX.DataBean> pageInfo;
    /**
     * Goes up with every request for page 1, which starts the list afresh: the answer to a request
     * made before the latest page 1 belongs to a list that is gone, and is dropped.
     */
    private int firstPages;
    /**
     * Page count from the latest answer. It stays 0 until a page arrives, so a load-more before
     * then only shows the no-more-data message and leaves num at 1.
     */
    private int pagecount;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appoitment, null);
        mContentRcv = view.findViewById(R.id.rcv_new_product_list);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        pageInfo = new ArrayList<>();
        initSmartRefresh();
        initRcvContent();

        // The menu fragment must already be attached under R.id.fl_special_apply_menu, because the
        // result is cast and used without a check.
        SpecialApplyMenuFragment fragmentleft = (SpecialApplyMenuFragment)this.getFragmentManager().findFragmentById(R.id.fl_special_apply_menu);
        fragmentleft.setOnDataTransmissionListener(new SpecialApplyMenuFragment.OnDataTransmissionListener() {
            @Override
            public void dataTransmission(String data) {
                Log.e("携带的ID", data);
                // Resets to page 1 of the picked topic; the page-1 request raises firstPages so
                // answers for the previous topic are dropped.
                num = 1;
                pageInfo.clear();
                mId = data;
                getRcvContent(data, num);
                Log.e("查看分类的ID", "分类ID" + data);
            }
        });
        return view;
    }

    private void initSmartRefresh(){
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
               // The footer is built with the application context, not the context passed in.
               return new BallPulseFooter(MyApplication.context);
            }
        });
    }
    /**
     * Performs the same reset as a menu pick, for callers that hold this fragment.
     */
    public void setData(String id) {
        num = 1;
        pageInfo.clear();
        mId = id;
        getRcvContent(id, num);
        Log.e("查看分类的ID", "分类ID" + id);

    }

    private void initRcvContent() {
        getInfoSpecialTitle();
        specialContentAdapter = new SpecialContentAdapter(getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mContentRcv.setLayoutManager(gridLayoutManager);
        mContentRcv.setAdapter(specialContentAdapter);
        specialContentAdapter.setOnItemClickListener(new SpecialContentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent = new Intent();
                intent.setClass(getContext(), SearchDetailActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);

            }
        });
    }


    private void getInfoSpecialTitle() {
        OkHttpUtils.post().url(NetAddress.APPSPECIAL_URL)
                .addHeader("sign", "YOUR_API_SIGN")
                .addParams("parentid", "3")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("下载专题", "下载专题" + response);
                SpecialBean specialBean = new Gson().fromJson(response, SpecialBean.class);
                int code = specialBean.getCode();
                // Only a code 200 answer picks a topic; the first entry is taken, so the answer
                // must hold at least one topic.
                if (code == 200) {
                    SpecialBean.DataBeanX data = specialBean.getData();
                    List<SpecialBean.DataBeanX.DataBean> data1 = data.getData();
                    mId = data1.get(0).getId();
                    Log.e("查看分类的ID", "第一个" + mId);
                    // If no page has arrived yet, pagecount is 0, so load-more cannot have raised
                    // num and this asks for page 1.
                    getRcvContent(mId, num);

                }
            }
        });
    }

    private void getRcvContent(String id, int num) {
        // Page 1 opens a new series; later pages carry the current series number, so an answer
        // arriving after a topic change is dropped.
        final int asked = num == 1 ? ++firstPages : firstPages;
        OkHttpUtils.post().url(NetAddress.GET_SPLIST_URL)
                .addHeader("sign", "YOUR_API_SIGN")
                .addParams("spid", id)
                .addParams("pagesize", "15")
                .addParams("page", num + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only the current series may roll num back; for example, if page 3 fails, num is
                // set to 2 and the next load-more asks for page 3 again.
                if (asked != firstPages) {
                    return;
                }
                // The page did not come: the next load-more asks for it again.
                SpecialApplyContentFragment.this.num = num - 1;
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
                // Stored from every page so that onLoadMore can stop at the last one.
                pagecount = data.getPagecount();
                Log.e("查看页面","页面"+pagecount);
                Log.e("","");
                List<SpecialContentBean.DataBeanX.DataBean> data1 = data.getData();
                // Pages are appended in arrival order and the whole list goes to setData.
                pageInfo.addAll(data1);
                if (pageInfo != null && pageInfo.size() > 0) {   //显示界面
                    specialContentAdapter.setData(pageInfo);
                }

                specialContentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Example: with pagecount 3 and num at 3, a pull sets num to 4, shows "no more data" and sets
     * num back to 3, so every further pull shows that message again.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
       num++;
        if (num > pagecount){
            num--;
            Toast.makeText(MyApplication.context, "没有更多数据", Toast.LENGTH_SHORT).show();
            refreshLayout.finishLoadMore();
        } else if (num <= pagecount){
            getRcvContent(mId, num);
            // This redraws only what is loaded; the new page arrives later through getRcvContent's
            // response, and the footer closes after 500 ms regardless of the outcome.
            specialContentAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore(500);
        }
    }
}
