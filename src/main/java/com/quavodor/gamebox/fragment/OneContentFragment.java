/*
 * Shows a paged list of games for one catalog and starts downloads. On creation it fetches the
 * catalog tree and lists the first subclass under the second top-level entry. After that it
 * follows the menu fragment beside it, whose picks reset the list to page 1 of the chosen catalog.
 * Pages of 12 are appended to pageInfo and the whole list is handed to the adapter; load-more asks
 * for the next page, a failed page rolls num back, and firstPages drops answers meant for a list
 * already replaced. Downloads go through the storage permission check into the app's files
 * directory, and the fragment is registered with the download library for task events while its
 * view exists.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class OneContentFragment extends Fragment implements OnLoadMoreListener {
    private RecyclerView mRcvClassifyContent;
    private FistPageAdapter fistPageAdapter;
    private SearchAdapter searchAdapter;
    private SmartRefreshLayout mSmartRefresh;
    /**
     * Every game loaded so far for the current catalog, in arrival order; each page is appended
     * and the whole list is passed to searchAdapter.
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    /**
     * Last page asked for. It is set to 1 by a menu pick, raised by load-more and lowered by one
     * when that page fails, so it can drop to 0 after a failed page 1.
     */
    private int num = 1;
    private List<FirstPageBean.DataBeanX.DataBean> data1;
    /**
     * Title, download URL and icon of the last tapped download button in the index list.
     */
    private String titles;
    private String download_url;
    private String images;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both storage permissions are asked for together when write access is missing;
     * REQUEST_EXTERNAL_STORAGE is the request code passed with them.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    /**
     * Catalog whose games are listed. It stays null until the catalog tree or a menu pick supplies
     * one, and onLoadMore fetches the tree again while it is null.
     */
    private String catalogID;
    /**
     * Goes up with every request for page 1, which starts the list afresh: the answer to a request
     * made before the latest page 1 belongs to a list that is gone, and is dropped.
     */
    private int firstPages;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify_content, null);
        // Registering lets the download library deliver this fragment's task events through the
        // listener proxy to running; onDestroyView unregisters it.
        Aria.download(this).register();
        mRcvClassifyContent = view.findViewById(R.id.rcv_classify_content);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        // Created before any request starts, since every search response appends to it.
        pageInfo = new ArrayList<>();
        initSmartRefresh();


        initRcvSearch();

        // The menu fragment must already be attached under R.id.fl_one_menu, because the result is
        // cast and used without a check.
        OneMenuFragment oneMenuFragment = (OneMenuFragment) getFragmentManager().findFragmentById(R.id.fl_one_menu);
        oneMenuFragment.setOnDataTransmissionListener(new OneMenuFragment.OnDataTransmissionListener() {
            @Override
            public void dataTransmission(String data) {
                Log.e("携带的DD", data);
                catalogID = data;
                // A pick starts the list afresh: old items are cleared and shown empty at once,
                // and the page-1 request raises firstPages so answers still on their way for the
                // previous catalog are dropped.
                pageInfo.clear();
                searchAdapter.notifyDataSetChanged();
                num = 1;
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


    private void initSmartRefresh(){
        // Only load-more is enabled; pull-to-refresh is off, so the list only grows until a menu
        // pick resets it.
        mSmartRefresh.setEnableRefresh(false);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnLoadMoreListener(this);
        // The footer creator is a static setting of SmartRefreshLayout, so it applies across the
        // process and not only to this layout.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new BallPulseFooter(context);
            }
        });
    }

    private void initSearch(String catalogID, int num) {
        // Example: page 1 of catalog A makes firstPages 1 and asked 1; page 2 keeps asked 1; a
        // menu pick then asks page 1 of B and firstPages becomes 2, so A's page 2 arriving late
        // sees 1 against 2 and is dropped.
        final int asked = num == 1 ? ++firstPages : firstPages;
        // Asks for 12 games per page, filtered by catalogid, with an empty search term.
        OkHttpUtils.post().url(NetAddress.GAME_LIST_URL)
                .addHeader("sign","YOUR_API_SIGN")
                .addParams("page",num+"")
                .addParams("pagesize","12")
                .addParams("catalogid",catalogID)
                .addParams("search","")
                .build().execute(new StringCallback() {
            // Example: if page 3 fails, num goes from 3 to 2 and the next load-more asks for page
            // 3 again; a failed page 1 leaves num at 0, so the next load-more asks for page 1,
            // which starts a new series.
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("分类数据","搜索2"+call+e);
                // Only the latest series may touch num; an error from a dropped series would
                // otherwise roll back the new series' page count.
                if (asked != firstPages) {
                    return;
                }
                // The page did not come: the next load-more asks for it again.
                OneContentFragment.this.num = num - 1;
                Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("分类数据","搜索2"+response);
                if (asked != firstPages) {
                    return;
                }

                // A response without data, or without data.data, lists nothing.
                SearchBean searchBean = new Gson().fromJson(response, SearchBean.class);
                SearchBean.DataBeanX data = searchBean.getData();
                if (data == null || data.getData() == null) {
                    return;
                }
                List<SearchBean.DataBeanX.DataBean> data1 = data.getData();
                // setData receives the whole accumulated list, not just this page.
                pageInfo.addAll(data1);
                if (pageInfo != null && pageInfo.size() > 0) {   //显示界面
                    searchAdapter.setData(pageInfo);
                }
            }
        });
    }


    /**
     * 分类推荐
     */
    private void initRcvSearch() {
       getMenu();
        searchAdapter = new SearchAdapter(MyApplication.context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvClassifyContent.setLayoutManager(linearLayoutManager);
        mRcvClassifyContent.setAdapter(searchAdapter);
        // A tap opens the detail screen with the game's id string under the "ID" extra.
        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent = new Intent();
                intent.setClass(MyApplication.context, SearchDetailActivity.class);
                intent.putExtra("ID",id);
                startActivity(intent);
            }
        });
    }

    /**
     * Picks the first subclass of the second top-level catalog (index 1, then 0) as the initial
     * listing. With fewer than two top-level entries nothing is listed; it needs at least one
     * subclass under the second.
     */
    private void getMenu() {
        OkHttpUtils.post().url(NetAddress.CATALOG_URL)
                .addHeader("sign","YOUR_API_SIGN")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("游戏类别", "类别" + response);
                ClassifyMenuBean classifyMenuBean = new Gson().fromJson(response, ClassifyMenuBean.class);
                ClassifyMenuBean.DataBeanX data = classifyMenuBean.getData();
                List<ClassifyMenuBean.DataBeanX.DataBean> data1 = data.getData();
                // With fewer than two top-level entries catalogID stays null, so the next
                // load-more fetches the catalog again.
                if (data1.size() < 2) {
                    return;
                }
                String catalogName = data1.get(1).getCatalogName();
                Log.e("游戏类别2", "名字" + catalogName);
                List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClass = data1.get(1).getSubClass();


                // Setting catalogID here is what lets onLoadMore page through this subclass
                // instead of refetching the tree; the request uses the current value of num.
                catalogID = subClass.get(0).getCatalogID();
                initSearch(catalogID,num);
            }
        });
    }

    /**
     * Called through the listener proxy for each running download; it reads the task's percent,
     * converted and raw speed and current byte progress into locals.
     */
    protected void running(DownloadTask task) {
        task.getKey().equals("");
        int p = task.getPercent();      //任务进度百分比
        String speed = task.getConvertSpeed();  //转换单位后的下载速度
        String speed1 = task.getSpeed() + "";   //原始byte长度速度
        DownloadEntity entity = task.getEntity();
        long fileSize = entity.getCurrentProgress(); //当前进度
    }


    /**
     * Puts the index adapter on the same RecyclerView that initRcvSearch uses, replacing its
     * layout manager and adapter, and asks for index page 1.
     */
    private void initRcvContent() {
        getRcvContentData("1");
        fistPageAdapter = new FistPageAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRcvClassifyContent.setLayoutManager(linearLayoutManager);
        mRcvClassifyContent.setAdapter(fistPageAdapter);

        fistPageAdapter.setOnItemClickListener(new FistPageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, int id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchDetailActivity.class);
                // This adapter gives an int id, turned into a string for the same "ID" extra.
                intent.putExtra("ID", id + "");
                startActivity(intent);

            }
        });
        // A download tap keeps the game's URL, title and icon in fields and hands them to
        // verifyStoragePermissions.
        fistPageAdapter.setOnTouchClickListener(new FistPageAdapter.TouchClickListener() {
            @Override
            public void onTouchClick(int position, String url, String title, String icon) {
                titles = title;
                download_url = url;
                images = icon;//额外的图标
                // The title becomes the file name under the app's files directory.
                verifyStoragePermissions(getActivity(), download_url, titles, images);
            }
        });
    }

    /**
     * Fetches one page of 30 games from the index; the answer is stored in data1.
     */
    private void getRcvContentData(String num) {
        OkHttpUtils.post()
                .url(NetAddress.INDEX_URL)
                .addHeader("sign", "YOUR_API_SIGN")
                .addParams("page", num)
                .addParams("limit", "30")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("测试2", "出现2" + call + e+id);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("测试", "出现" + response);
                FirstPageBean firstPageBean = new Gson().fromJson(response, FirstPageBean.class);
                FirstPageBean.DataBeanX data = firstPageBean.getData();
                data1 = data.getData();



            }
        });
    }



    /**
     * Checks if the app has permission to write to device storage
     * <p>
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
    public static void verifyStoragePermissions(Context activity, String download_url, String titles, String images) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Without write permission it only asks for both storage permissions and returns, starting
        // no download on that path; the context must then be an Activity for the cast.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions((Activity) activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

        } else {
            String baseDir = getDiskFileDir(MyApplication.context);
            String filePath = baseDir + "/" + titles;
            // Titles that leave the directory are refused: "../a.apk" resolves to the parent and
            // fails, an empty title gives the directory itself and fails, while "a.apk" or
            // "sub/a.apk" pass.
            if (!isInsideDir(new File(baseDir), new File(filePath))) {
                return;
            }
            // The task is created against the application context with the icon saved as its
            // extend field; create starts it.
            Aria.download(MyApplication.context)
                    .load(download_url)     //读取下载地址
                    .setFilePath(filePath)
                    .setExtendField(images)
                    .create();  //启动下载

        }

    }

    /**
     * Compares canonical paths, which resolve "..", "." and symbolic links. Appending the
     * separator keeps a sibling such as "/data/files2/x" from matching base "/data/files", and
     * keeps the directory itself out. Any IOException counts as outside, so no download starts.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Prefers the app-specific external files directory when external storage is mounted or not
     * removable, and the directory is there. Otherwise it falls back to internal storage.
     */
    public static String getDiskFileDir(Context context) {
        String cachePath = null;
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) && context.getExternalFilesDir(null) != null) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }


    /**
     * Asks for the next page. There is no last-page check here, so num keeps climbing past the
     * end. The footer is closed after 500 ms, whatever the outcome of the request. Before the
     * catalog has come, it asks for the catalog again instead.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (catalogID == null) {
            getMenu();
            refreshLayout.finishLoadMore(500);
            return;
        }
        num++;
        initSearch(catalogID, num);
        // This redraws only what is already loaded; the new page reaches the adapter later through
        // initSearch's response.
        searchAdapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore(500);
    }
}
