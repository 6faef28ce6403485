/*
 * Lists game search results page by page for the query passed in the "search" intent extra, shown
 * inside a StateLayout that moves between loading, success, empty-search and error views.
 * getSuccessView inflates the result view, reads the query, sends the first request and hooks up
 * the search button, the keyboard search key and pull-up loading. initSearch carries every request
 * and appends each accepted reply to pageInfo before giving the list to SearchAdapter. New
 * searches and reloads set num back to 1 and clear the list, load-more raises num and keeps it,
 * and firstPages marks replies from an earlier search so they are ignored.
 */
package com.quavodor.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavodor.gamebox.NetAddress;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.adapter.SearchAdapter;
import com.quavodor.gamebox.bean.SearchBean;
import com.quavodor.gamebox.search.DbDao;
import com.quavodor.gamebox.search.SeachRecordAdapter;
import com.quavodor.gamebox.tool.MyApplication;
import com.quavodor.gamebox.tool.StateLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as its own click and load-more listener. num, substance and pageInfo hold the current
 * query, the last page requested and all items gathered for it.
 */
public class SearchTwoActivity extends AppCompatActivity implements View.OnClickListener, OnLoadMoreListener {

    private SmartRefreshLayout mSmartRefresh;
    private EditText EtSearch;
    private TextView tvSearch;
    private SearchAdapter searchAdapter;
    private RecyclerView mRcvSearch;
    private SeachRecordAdapter mAdapter;
    private DbDao mDbDao;
    private ImageView mFinish;
    private ImageView mIvClear;
    /**
     * Latest requested page. It is 1 at start and after each new search or reload, and each
     * pull-up load adds one.
     */
    private int num=1;
    /**
     * Text whose pages are loaded. onLoadMore reuses it, so it must already hold the searched
     * query.
     */
    private String substance;
    /**
     * Goes up with every request for page 1, which starts the list afresh: the answer to a request
     * made before the latest page 1 belongs to a list that is gone, and is dropped.
     */
    private int firstPages;

    /**
     * 搜索结果列表
     */
    private List<SearchBean.DataBeanX.DataBean> pageInfo;
    /**
     * Switches among the loading, error, empty-search and success views. The success view comes
     * from getSuccessView.
     */
    private StateLayout stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title request that follows must come before setContentView, which initView calls,
        // since window features can only be requested before content is set.
        super.onCreate(savedInstanceState);
        //去掉标题栏
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        //初始化界面
        initView();
        //隐藏键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Matched by the call in onPause, so the analytics library can track when this page is
        // visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    private void initView() {
        //设置根布局
        LinearLayout rootView = new LinearLayout(this);
        // Only the StateLayout sits in this root, so its state decides the whole screen.
        rootView.setOrientation(LinearLayout.VERTICAL);
         stateLayout  = new StateLayout(this);
        rootView.addView(stateLayout);
        //返回成功试图并显示相应的成功界面
        stateLayout.bindSuccessView(getSuccessView());
        // The first page request was already started inside getSuccessView. The loading view set
        // below remains until a reply picks another view.
        setContentView(rootView);

        //显示加载中界面
        stateLayout.showLoadingView();
        // A reload re-creates DbDao and both adapters. It clears pageInfo, so the reloaded page
        // starts the list again.
        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                //获取搜索接口数据
                num=1;
                pageInfo.clear();
                // num is 1, so firstPages is raised and replies to requests made before this
                // reload are discarded.
                initSearch(substance,num);
                initSmartRefresh();
                initViews();
                initRcvSearch();
            }
        });
    }

    /**
     * 成功视图
     */

    public View getSuccessView() {
        // Inflated with the application context and no parent view. bindSuccessView attaches it
        // afterwards.
        View view = View.inflate(MyApplication.context, R.layout.activity_search_two, null);
        mSmartRefresh = view.findViewById(R.id.smart_refresh);
        tvSearch = view.findViewById(R.id.tv_search);
        EtSearch = view.findViewById(R.id.et_key_search);
        mRcvSearch = view.findViewById(R.id.rcv_search);
        mIvClear = view.findViewById(R.id.iv_clear);
        mFinish = view.findViewById(R.id.iv_finish);

        tvSearch.setOnClickListener(this);
        mFinish.setOnClickListener(this);

        //搜索结果列表
        pageInfo = new ArrayList<>();
        mIvClear.setOnClickListener(this);

        // Shows the clear icon only while the trimmed text is non-empty, and hides it otherwise,
        // also after the clear button empties the field.
        EtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Makes the cursor visible whenever an edit starts.
                EtSearch.setCursorVisible(true);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces hides the icon, since trimming leaves nothing.
                if (EtSearch.getText().toString().trim() != null && EtSearch.getText().toString().trim().length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
            }
        });

        //获取传入的搜索内容
        Intent intent = getIntent();
        // A "search" extra is required, because its length is read by setSelection below.
        substance = intent.getStringExtra("search");

        EtSearch.setText(substance);
        // Places the cursor after the last character of the prefilled text.
        EtSearch.setSelection(substance.length());
        // At creation num is 1, so this call raises firstPages from 0 to 1.
        initSearch(substance, num);
        initSmartRefresh();
        // The history store and its adapter are built only after the first request. They are used
        // only in listeners that fire later.
        initViews();
        initRcvSearch();

        // Reacts to the keyboard's search key. It returns true to consume that key even when only
        // the empty-input toast appears, and returns false for other actions so default handling
        // continues.
        EtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (EtSearch.getText().toString().trim().length() != 0) {
                        // The trimmed text is kept so that pull-up loads ask for pages of the same
                        // query.
                        substance = EtSearch.getText().toString().trim();
                        //新的搜索从第一页开始
                        num = 1;
                        // The history lookup decides only whether to insert the term. Either way
                        // the list is cleared and page 1 is requested.
                        boolean hasData = mDbDao.hasData(EtSearch.getText().toString().trim());
                        if (!hasData) {//历史记录中没有时保存
                            mDbDao.insertData(EtSearch.getText().toString().trim());
                            pageInfo.clear();
                            //获取接口数据
                            initSearch(EtSearch.getText().toString().trim(), num);
                        } else {
                            pageInfo.clear();
                            //获取接口数据
                            initSearch(EtSearch.getText().toString().trim(), num);
                        }
                        // Refreshes the history adapter with a new query result after any insert.
                        mAdapter.updata(mDbDao.queryData(""));
                    } else {
                        Toast.makeText(SearchTwoActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        return view;
    }
    /**
     * Creates the history store and the history adapter built from it. This runs at creation and
     * again on each reload.
     */
    private void initViews() {
        mDbDao = new DbDao(this);
        mAdapter = new SeachRecordAdapter(mDbDao.queryData(""), this);
    }

    /**
     * With pull-down refresh switched off, a pull-up is the only gesture, and it calls onLoadMore
     * here.
     */
    private void initSmartRefresh() {
        //关闭下拉刷新
        mSmartRefresh.setEnableRefresh(false);
        //上拉加载
        mSmartRefresh.setEnableLoadMore(true);

        // The next call sets the footer creator through a static SmartRefreshLayout method rather
        // than on this instance. It returns a BallPulseFooter made with the application context.
        mSmartRefresh.setOnLoadMoreListener(this);

        //创建脚布局
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                BallPulseFooter ballPulseFooter = new BallPulseFooter(MyApplication.context);
                return ballPulseFooter;
            }
        });

    }


    /**
     * A fresh SearchAdapter is set each time, so after a reload the list is empty until the next
     * reply calls setData.
     */
    private void initRcvSearch() {
        searchAdapter = new SearchAdapter(SearchTwoActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvSearch.setLayoutManager(linearLayoutManager);
        mRcvSearch.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new SearchAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                // Starts the detail screen with the tapped game's id under the "ID" key.
                Intent intent = new Intent();
                intent.setClass(SearchTwoActivity.this, SearchDetailActivity.class);
                intent.putExtra("ID", id);
                startActivity(intent);
            }
        });
    }
    /**
     * 网络请求
     *
     * @param substance 搜索内容
     * @param num       页码
     */
    private void initSearch(String substance,int num) {
        // Example: the first search makes firstPages 1 and asked 1. Pull-ups for pages 2 and 3
        // also carry asked 1. After a second search raises firstPages to 2, a late page-3 reply
        // still carries 1 and is ignored.
        final int asked = num == 1 ? ++firstPages : firstPages;
        // Posts the page number as text, ten items per page, and the query. Unlike
        // SearchThreeActivity, no keytype is sent.
        OkHttpUtils.post()
                .url( NetAddress.GAME_LIST_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", "" + num)//页码
                .addParams("pagesize", "10")//每页条数
                .addParams("catalogid", "")
                .addParams("search", substance)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Errors from an earlier search are ignored. Errors from the current one
                        // show the error view, whose reload restarts at page 1.
                        if (asked != firstPages) {
                            return;
                        }
                        //显示网络错误视图
                        stateLayout.showErrorView();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Logging comes before the staleness check, so ignored replies also appear
                        // in the log.
                        Log.e("搜索结果", "搜索2" +  s);
                        if (asked != firstPages) {
                            return;
                        }
                        Gson gson = new Gson();
                        // This assumes a parseable body. One without both data levels shows the
                        // error view.
                        SearchBean searchBean = gson.fromJson(s, SearchBean.class);
                        SearchBean.DataBeanX data = searchBean.getData();
                        if (data == null || data.getData() == null) {
                            stateLayout.showErrorView();
                            return;
                        }
                        List<SearchBean.DataBeanX.DataBean> data1 = data.getData();
                        //上拉加载时追加数据
                        pageInfo.addAll(data1);

                        // pageInfo is always a list by now, so this checks whether any items have
                        // arrived for this query. An empty first page shows the empty view, but an
                        // empty page 4 after 30 items keeps those 30 on screen.
                        if (pageInfo != null && pageInfo.size() > 0) {
                            //显示成功视图
                            stateLayout.showSuccessView();
                            // Gives the adapter the whole gathered list, not just the latest page.
                            searchAdapter.setData(pageInfo);
                            // The keyboard is dismissed once a result or the empty view is
                            // displayed.
                            hideInput();
                        }else {
                            //显示搜索时数据为空视图
                            stateLayout.showSearchEmptyView();
                            hideInput();
                        }

                    }
                });
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //点击返回键关闭页面
            case R.id.iv_finish:
                finish();
                break;
            //点击清除键清除EditText内容
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged, which hides the clear icon. Results
                // already shown are kept.
                EtSearch.setText("");
                break;
            //点击搜索
            case R.id.tv_search:
                // Mirrors the keyboard search handling, but does not refresh the history adapter.
                if (EtSearch.getText().toString().trim().length() != 0) {
                    substance = EtSearch.getText().toString().trim();
                    //新的搜索从第一页开始
                    num = 1;
                    boolean hasData = mDbDao.hasData(EtSearch.getText().toString().trim());
                    if (!hasData) {//历史记录中没有时保存
                        mDbDao.insertData(EtSearch.getText().toString().trim());
                        pageInfo.clear();
                        //获取接口数据
                        initSearch(EtSearch.getText().toString().trim(), num);
                    } else {
                        pageInfo.clear();
                        //获取接口数据
                        initSearch(EtSearch.getText().toString().trim(), num);
                    }
                } else {
                    Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //隐藏软键盘
    protected void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView is null before the decor view exists. Then there is no window token to
        // hide the keyboard from.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
            // The page goes up first, and the reply is appended to pageInfo. The query sent is
            // substance, not the current field text.
            num++;
            initSearch(substance,num);
            // Both calls run as soon as the request is sent, without waiting for the reply. The
            // footer finishes after 500 ms regardless of the result.
            searchAdapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore(500);

    }

}
