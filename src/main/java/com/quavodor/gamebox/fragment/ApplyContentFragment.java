/*
 * Lists the games of one category, twelve per page, and adds the next page on pull-up. At start it
 * asks the catalog service for the first sub-class of the third catalog and loads page 1 of that
 * category. After that, each tap in the sibling menu fragment clears the list and loads page 1 of
 * the tapped category. pageInfo holds the rows of all pages loaded so far, catalogID the current
 * category and num the last page asked, while firstPages lets answers for a replaced list be
 * dropped. Tapping a row opens SearchDetailActivity with the row's ID, and the fragment is
 * registered with Aria for download events while its view exists.
 */
package com.quavodor.gamebox.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.google.gson.Gson;
import com.quavodor.gamebox.NetAddress;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.activity.SearchDetailActivity;
import com.quavodor.gamebox.adapter.FistPageAdapter;
import com.quavodor.gamebox.adapter.SearchAdapter;
import com.quavodor.gamebox.bean.ClassifyMenuBean;
import com.quavodor.gamebox.bean.FirstPageBean;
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

public class ApplyContentFragment extends Fragment implements OnLoadMoreListener {
    private RecyclerView mRcvClassifyContent;
    //搜索缩列图
    private SearchAdapter searchAdapter;
    //内容
    private FistPageAdapter fistPageAdapter;
    private SmartRefreshLayout mSmartRefresh;
    private List<FirstPageBean.DataBeanX.DataBean> data1;
    /**
     * Every row loaded for the current category, in arrival order; the adapter is given this same
     * list on each response.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    /**
     * Null until getMenu's response or a menu tap sets it; onLoadMore treats null as the first
     * page not yet loaded.
     */
    private String catalogID;
    /**
     * 1-based page number of the last request; it is reset to 1 on each category change.
     */
    private int num = 1;
    /**
     * Goes up with every request for page 1, which starts the list afresh: the answer to a request
     * made before the latest page 1 belongs to a list that is gone, and is dropped.
     */
    private int firstPages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_content,null);
        // Paired with unRegister in onDestroyView. While registered, Aria delivers
        // running-download events to running() through
        // ApplyContentFragment$$DownloadListenerProxy.
        Aria.download(this).register();
        //内容
        mRcvClassifyContent = view.findViewById(R.id.rcv_classify_content);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        pageInfo = new ArrayList<SearchBean.DataBeanX.DataBean>();
        initSmartRefresh();
        initRcvSearch();
        //获取菜单Fragment
        ApplyClassifyMenuFragment applyMenuFragment = (ApplyClassifyMenuFragment) getFragmentManager().findFragmentById(R.id.fl_apply_menu);
        applyMenuFragment.setOnDataTransmissionListener(new ApplyClassifyMenuFragment.OnDataTransmissionListener(){
        @Override
        public void dataTransmission(String data) {
           Log.e("携带的DD",data);
            // Later load-more pages ask for this category.
            catalogID = data;
            // Clears the old category's rows before the first page of the new one arrives, and
            // answers asked before are dropped, so pages from two categories never mix.
            pageInfo.clear();
            searchAdapter.notifyDataSetChanged();
            // Resetting to 1 makes initSearch treat this as a new list and raise firstPages.
            num = 1;
            initSearch(data,num);
        }
    });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Aria.download(this).unRegister();
    }

    private void initSmartRefresh() {
//下拉刷新
        mSmartRefresh.setEnableRefresh(false);//禁用下拉刷新
//自动加载更多
        mSmartRefresh.setEnableLoadMore(true);//启用上拉加载
        mSmartRefresh.setOnLoadMoreListener(this);

//设置默认加载更多为球脉冲样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new BallPulseFooter(
                        context);
            }
        });
    }


    /**
     * Takes the first sub-class of the third catalog, from the same sub-class list the menu
     * fragment receives, and asks for page num. onLoadMore calls this again while catalogID is
     * null, and num is still 1 then because onLoadMore raises it only once catalogID is set.
     */
    private void getMenu() {
            OkHttpUtils.post().url(NetAddress.CATALOG_URL)
                    .addHeader("sign","YOUR_SIGN_KEY")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("游戏类别","类别"+call+e+id);
                    Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("游戏类别","类别"+response);
                    Gson gson = new Gson();
                    ClassifyMenuBean classifyMenuBean = gson.fromJson(response, ClassifyMenuBean.class);
                    ClassifyMenuBean.DataBeanX data = classifyMenuBean.getData();
                    List<ClassifyMenuBean.DataBeanX.DataBean> data1 = data.getData();
                    //获取指定的二级数据
                    List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClassBeans = data1.get(2).getSubClass();
                    if (subClassBeans == null || subClassBeans.isEmpty()) {
                        return;
                    }
                    // The local shadows the field, so the field is set through
                    // ApplyContentFragment.this.
                    String catalogID = subClassBeans.get(0).getCatalogID();
                    //携带当前的参数列表
                    ApplyContentFragment.this.catalogID = catalogID;
                    initSearch(catalogID,num);

                }
            });
    }

    /**
     * Asks for one page of twelve games in category ID with an empty search, and appends the
     * answer to pageInfo.
     */
    private void initSearch(String ID, int num) {
        // A page-1 request opens a new list by raising firstPages, and later pages join the
        // current one. Example: category A page 1 gives 1 and its page 2 keeps 1. A tap on B then
        // raises it to 2, so A's late page-2 answer, still tagged 1, is ignored.
        final int asked = num == 1 ? ++firstPages : firstPages;
        OkHttpUtils.post().url(NetAddress.GAME_LIST_URL)
                .addHeader("sign","YOUR_SIGN_KEY")
                .addParams("page",""+num)
                .addParams("pagesize","12")
                .addParams("catalogid",ID)
                .addParams("search","")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Here num is the parameter, so a failed page 3 sets the field back to 2 and the
                // next load-more asks for 3 again. A failure for a replaced list changes nothing.
                if (asked != firstPages) {
                    return;
                }
                // The page did not come: the next load-more asks for it again.
                ApplyContentFragment.this.num = num - 1;
                Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("分类数据","搜索2"+response);
                if (asked != firstPages) {
                    return;
                }
                Gson gson = new Gson();
                // searchBean itself must not be null, or getData throws; only a missing data
                // object or list is tolerated below.
                SearchBean searchBean = gson.fromJson(response, SearchBean.class);
                SearchBean.DataBeanX data = searchBean.getData();
                // A response without a data list lists nothing.
                if (data == null || data.getData() == null) {
                    return;
                }
                List<SearchBean.DataBeanX.DataBean> mData = data.getData();
                // The new page goes after the rows already held, and setData receives the whole
                // list each time.
                pageInfo.addAll(mData);
                if(pageInfo!=null&&pageInfo.size() > 0){
                    searchAdapter.setData(pageInfo);
                }
            }
        });

    }

    private void initRcvSearch() {
        // Starts loading the first category and its page 1.
        getMenu();
        searchAdapter = new SearchAdapter(MyApplication.context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvClassifyContent.setLayoutManager(linearLayoutManager);
        mRcvClassifyContent.setAdapter(searchAdapter);
//设置点击监听
        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String ID) {
                Intent intent = new Intent();
                intent.setClass(MyApplication.context, SearchDetailActivity.class);
                // The tapped row's ID goes to SearchDetailActivity under the key "ID".
                intent.putExtra("ID",ID);
                startActivity(intent);
            }
        });
    }


    /**
     * Called through the Aria proxy on each running-task event while this fragment is registered;
     * it reads the task's key, percent, speeds and byte progress.
     */
    protected void running(DownloadTask task) {
        String key = task.getKey();
        if (key.equals("")) {

        }
        int p = task.getPercent();	//任务进度百分比
        String speed = task.getConvertSpeed();	//转换单位后的下载速度，单位转换需要在配置文件中打开
        String speed1 = String.valueOf(task.getSpeed());//原始byte长度速度
        DownloadEntity entity = task.getEntity();
        long l = entity.getCurrentProgress();//当前下载进度，单位:字节;
    }

    private void initRcvContent() {
        getRcvContentData("1");
        fistPageAdapter = new FistPageAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvClassifyContent.setLayoutManager(linearLayoutManager);
        mRcvClassifyContent.setAdapter(fistPageAdapter);
        fistPageAdapter.setOnItemClickListener(new FistPageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, int id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchDetailActivity.class);
                intent.putExtra("ID", ""+id);
                startActivity(intent);
            }
        });
//下载的点击事件
        fistPageAdapter.setOnTouchClickListener(new FistPageAdapter.TouchClickListener() {
            @Override
            public void onTouchClick(int position, String down_url, String title, String image_url) {
                titles = title;
                download_url = down_url;
                images = image_url;
                // Passes the activity, which the no-permission branch asks for the permission.
                verifyStoragePermissions(getActivity(),download_url,titles,images);

            }
        });
    }
    private void getRcvContentData(String page) {
        OkHttpUtils.post().url(NetAddress.INDEX_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", page)
                .addParams("limit", "30").
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("测试2","出现2"+call+e+id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("测试","出现"+response);
                        Gson gson = new Gson();
                        FirstPageBean firstPageBean = gson.fromJson(response, FirstPageBean.class);
                        FirstPageBean.DataBeanX data = firstPageBean.getData();
                        data1 = data.getData();
                    }
                });
    }

    //下载权限
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are requested together, though only write access is checked below.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private String download_url;
    private String titles;
    private String images;
    /**
     * With write access granted, starts an Aria download of apkUrl, saved under getDiskFileDir
     * with title as the file name and image as the extend field. Without write access it only asks
     * for the permissions, and this call downloads nothing. context must be an Activity on that
     * branch, or the cast throws.
     */
    public static void verifyStoragePermissions(Context context, String apkUrl, String title, String image) {
// Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
// We don't have permission so prompt the user
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
        }else {
            Aria.download(MyApplication.context)
                    .load(apkUrl)     //读取下载地址
                    .setFilePath(getDiskFileDir(MyApplication.context)+"/"+title) // 设置文件保存的完整路径
                    .setExtendField(image)  //为这个下载配置一个简单的扩展字段，可以是下载地址、备注等简单的文本信息
                    .create();   //启动下载
        }
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (catalogID == null) {
            // The first category has not come: ask for it again, and with it the first page.
            getMenu();
            // The footer closes after 500 ms whether or not the request has answered.
            refreshLayout.finishLoadMore(500);
            return;
        }
        // The page counter advances before the request; a failed request sets it back, so the
        // page is asked again.
        num = num + 1;
        initSearch(catalogID,num);
        // This redraws the rows already held; the new page shows when its response calls setData.
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(500);//延迟500毫秒结束加载
    }
    /**
     * The returned path has no trailing separator, so callers add "/" before a file name.
     */
    public static String getDiskFileDir(Context context) {
        String cachePath = null;
        // Prefers app-specific external storage when mounted or built in, and there; otherwise uses
        // internal files.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) && context.getExternalFilesDir(null) != null) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }
}
