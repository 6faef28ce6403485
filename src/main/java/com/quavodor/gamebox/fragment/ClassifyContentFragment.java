/*
 * Shows the games of one category in pages of twelve, with load-more but no pull-to-refresh, and
 * offers static helpers that check storage permission and start an Aria download. It first loads
 * the catalog and shows the first subclass of the first entry. After that, a ClassifyMenuFragment
 * in the same fragment manager reports taps through its listener, which sets catalogID, clears the
 * list and asks for page 1 of the new category. Each answer is appended to pageInfo and passed to
 * SearchAdapter. num and firstPages track the page and the list generation, so that answers for a
 * replaced category are dropped.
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

public class ClassifyContentFragment extends Fragment implements OnLoadMoreListener {
    private RecyclerView mRcvClassifyContent;
    private SearchAdapter searchAdapter;
    private SmartRefreshLayout mSmartRefresh;

    /**
     * Last page asked for in the current category. It is reset to 1 on a category switch, raised
     * by load-more, and lowered by one when a request fails.
     */
    private int num = 1;
    /**
     * Category whose pages are shown. It is null until the catalog answer or a menu tap sets it,
     * and onLoadMore fetches the catalog while it is null.
     */
    private String catalogID;
    /**
     * Games of the current category in page order. The list is cleared in place on each switch and
     * passed to the adapter after every append.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    /**
     * Goes up with every request for page 1, which starts the list afresh: the answer to a request
     * made before the latest page 1 belongs to a list that is gone, and is dropped.
     */
    private int firstPages;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_content, null);
        // Registers this fragment for Aria download callbacks, which reach running through the
        // generated proxy. onDestroyView unregisters it, so the registration lasts as long as the
        // view.
        Aria.download(this).register();

        mRcvClassifyContent = view.findViewById(R.id.rcv_classify_content);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);

        pageInfo = new ArrayList<>();
        initSmartRefresh();

        // Creates the adapter before the menu listener below is set, since that listener calls
        // notifyDataSetChanged on it.
        initRcvSearch();


        // The menu fragment must already be in this fragment manager under fl_classify_menu; if it
        // is not, the cast yields null and the next line throws.
        ClassifyMenuFragment fragmentleft = (ClassifyMenuFragment) getFragmentManager().findFragmentById(R.id.fl_classify_menu);
        fragmentleft.setOnDataTransmissionListener(new ClassifyMenuFragment.OnDataTransmissionListener() {
            @Override
            public void dataTransmission(String data) {
                Log.e("携带的ID", data);
                catalogID = data;
                // Clearing the list, resetting num and asking for page 1 together start a new
                // generation. firstPages goes up, so pages still on their way for the previous
                // category are not appended.
                pageInfo.clear();
                searchAdapter.notifyDataSetChanged();
                num =1;
                initSearch(data, num);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Aria.download(this).unRegister();
    }

    //下载进行中的回调，读取任务进度
    protected void running(DownloadTask task) {
        task.getKey().equals("");
        task.getPercent();
        task.getConvertSpeed();
        String.valueOf(task.getSpeed());
        DownloadEntity entity = task.getEntity();
        entity.getCurrentProgress();
    }

    /**
     * 下拉刷新
     */
    private void initSmartRefresh() {
        //关闭下拉刷新
        mSmartRefresh.setEnableRefresh(false);
        //开启上拉加载
        mSmartRefresh.setEnableLoadMore(true);

        //加载的监听
        mSmartRefresh.setOnLoadMoreListener(this);

        //设置默认的上拉加载底部样式
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            // Builds the footer with the context it is given. Being static, this default replaces
            // the one ApplyNewsFragment installs, for any layout that asks afterwards.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                BallPulseFooter ballPulseFoot = new BallPulseFooter(context);
                return ballPulseFoot;
            }
        });
    }


    /**
     * 初始化分类游戏列表
     */
    private void initRcvSearch() {
        // Starts the catalog request that picks the first category and asks for its first page.
        getMenu();
        searchAdapter = new SearchAdapter(MyApplication.context);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(MyApplication.context);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvClassifyContent.setLayoutManager(linearLayoutManager1);
        mRcvClassifyContent.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent = new Intent();
                intent.setClass(MyApplication.context, SearchDetailActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取菜单
     */
    private void getMenu() {
        // Needs a first catalog entry with at least one subclass. That subclass's catalogID
        // becomes the shown category, and page num is requested for it.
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
                        Log.e("游戏类别", "类别" + response);
                        Gson gson = new Gson();
                        ClassifyMenuBean classifyMenuBean = gson.fromJson(response, ClassifyMenuBean.class);
                        ClassifyMenuBean.DataBeanX data = classifyMenuBean.getData();
                        List<ClassifyMenuBean.DataBeanX.DataBean> list = data.getData();
                        // Index 0's name is read only for logging.
                        String catalogName = list.get(0).getCatalogName();
                        Log.e("游戏类别", "名字" + catalogName);

                        List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClassBeans = list.get(0).getSubClass();
                        catalogID = subClassBeans.get(0).getCatalogID();
                        Log.e("最新查看", "名字" + catalogID);
                        initSearch(catalogID, num);

                    }
                });
    }

    /**
     * 根据catalogid获取分类排序数据
     */
    private void initSearch(String id, int num) {
        // Page 1 opens a new generation and later pages reuse the current one. Example: the first
        // category's page 1 takes 1 and its page 2 also takes 1. Tapping another category asks for
        // its page 1 with 2, so a late page-2 answer for the old category sees 1 != 2.
        final int asked = num == 1 ? ++firstPages : firstPages;
        // Asks for twelve games per page, filtered by catalogid only, with an empty search.
        OkHttpUtils
                .post()
                .url(NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", num + "")
                .addParams("pagesize", "" + 12)
                .addParams("catalogid", id)
                .addParams("search", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Checked first, so a failure from the previous category cannot change num
                        // for the new one. On the right, num is this request's page: a failed page
                        // 4 sets the field to 3, and the next load-more asks for page 4 again.
                        if (asked != firstPages) {
                            return;
                        }
                        // The page did not come: the next load-more asks for it again.
                        ClassifyContentFragment.this.num = num - 1;
                        Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String res, int i) {
                        Log.e("分类数据", "搜索2" + res);
                        if (asked != firstPages) {
                            return;
                        }
                        Gson gson = new Gson();
                        SearchBean searchBean = gson.fromJson(res, SearchBean.class);
                        SearchBean.DataBeanX searchInfo = searchBean.getData();
                        // A missing data block leaves the list unchanged while num stays raised,
                        // so the next load-more moves past that page.
                        if (searchInfo == null || searchInfo.getData() == null) {
                            return;
                        }
                        List<SearchBean.DataBeanX.DataBean> searchInfo1 = searchInfo.getData();
                        // Appends to the shared list. Responses for an old category that arrive
                        // after a switch were dropped above.
                        pageInfo.addAll(searchInfo1);
                        // setData is reached only with at least one game, so an empty first page
                        // leaves the adapter as it was after the clear.
                        if (pageInfo != null && pageInfo.size() > 0) {
                            searchAdapter.setData(pageInfo);
                        }
                    }
                });
    }


    /**
     * Request code sent with the permission prompt; the activity's permission-result callback
     * receives the result with this value.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are asked for together; the grant check itself looks only at the write
     * permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    /**
     * 检查本地权限，已授权则开始下载
     */
    public static void verifyStoragePermissions(Context context, String apkUrl, String appName, String icon) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When write permission is missing, the context must be an Activity for the cast, and no
        // download starts in this call. A later call made after the grant takes the else branch.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    (Activity) context,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        } else {
            // Creates the Aria download task with the application context. It saves the file as
            // appName inside the getDiskFileDir folder and keeps the icon string as the task's
            // extend field. Example: appName "a.apk" with mounted external storage saves to the
            // app's external files folder plus "/a.apk".
            Aria.download(MyApplication.context)
                    .load(apkUrl)     //下载地址
                    .setFilePath(getDiskFileDir(MyApplication.context) + "/" + appName) //保存路径
                    .setExtendField(icon)
                    .create();
        }
    }

    /**
     * 获取下载后存储地址
     */
    public static String getDiskFileDir(Context context) {
        String cachePath;
        // Uses app-specific external storage when it is mounted or not removable, and there, and
        // otherwise internal files storage.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable())
                && context.getExternalFilesDir(null) != null) {
            //外部存储可用
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            //外部存储不可用
            cachePath = context.getFilesDir().getPath();
        }
        // The path comes from File.getPath, which has no trailing slash, so the caller adds "/"
        // before the file name.
        return cachePath;
    }

    /**
     * finishLoadMore(500) closes the footer half a second later in both branches, whether or not
     * the request has answered.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (catalogID == null) {
            // The first category has not come: ask for it again, and with it the first page.
            getMenu();
            refreshLayout.finishLoadMore(500);
            return;
        }
        //上拉查询新的数据
        num++;
        // num was raised just before this call; a failed request lowers it again in onError.
        initSearch(catalogID, num);
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(500);
    }

}
