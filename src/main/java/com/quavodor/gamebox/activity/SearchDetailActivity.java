/*
 * Shows the detail page for one game and drives the download of its file. Each view is created
 * with this page, which reads the "ID" extra and starts three HTTP requests: one for the game
 * record, one for the first comments and one that fills the screenshot strip from the record. A
 * StateLayout shows a loading view until the detail response switches it to the success or error
 * view, and a reload repeats the same three loaders. initUI stores resName, url and smallImg, and
 * the download code stores taskId; the click handlers and the Aria callbacks read these fields
 * later. Task events reach taskStop, taskResume, onTaskRunning and taskComplete through the Aria
 * registration made in onCreate, and each method acts only when the task name equals resName.
 */
package com.quavodor.gamebox.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.inf.IEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.quavodor.gamebox.NetAddress;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.adapter.CommentAdapter;
import com.quavodor.gamebox.adapter.PictureTwoAdapter;
import com.quavodor.gamebox.bean.AddCommentBean;
import com.quavodor.gamebox.bean.CommentBean;
import com.quavodor.gamebox.bean.SearchDeatilBean;
import com.quavodor.gamebox.load.DownListingActivity;
import com.quavodor.gamebox.tool.FileSizeUtils;
import com.quavodor.gamebox.tool.InstallApkUtils;
import com.quavodor.gamebox.tool.MyApplication;
import com.quavodor.gamebox.tool.PayLockCorePop;
import com.quavodor.gamebox.tool.StateLayout;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Implements OnClickListener itself, so one switch in onClick handles the back arrow, the search
 * card, the more-comments link, the download bar, the comment bar and the download-list icon.
 */
public class SearchDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView mIvGameIcon;
    private TextView mTvGameName;
    private RecyclerView mRcvPicture, mRcvComment;
    private PictureTwoAdapter pictureAdapter;
    private ImageView mFinish;
    private ImageView mIvDownLoad;
    private CommentAdapter commentAdapter;
    private TagFlowLayout mFlowLayout;
    private TextView mTvDownLoad,mTvSize,mTvSpecial;
    private LinearLayout mLlDownLoad;
    private String url;
    private String id;
    private String smallImg;
    private String resName;
    /**
     * Holds the id returned by Aria's create() in verifyStoragePermissions or
     * onRequestPermissionsResult, and every stop and resume call on this page loads the task by
     * it. It stays 0 until a download is created on this page.
     */
    private long taskId;
    private StateLayout stateLayout;
    private CardView mSearchView;
    /**
     * Holds the percentage from the last onTaskRunning call and is shown again when a paused task
     * is resumed.
     */
    private int p;
    private TextView mTvedition;
    private TextView mTvUpdateTime;
    private WebView mWebView;
    /**
     * Pause toggle for the listener that onTaskRunning installs: false means the next tap stops
     * the task, and true means it resumes it. The field is unboxed by the ! operator, so it must
     * never become null.
     */
    private Boolean status = false;
    private LinearLayout mLlComment;
    private TextView mTvComment,mTvMoreComment;
    /**
     * Assigned once, in getSuccessView. initUI and verifyStoragePermissions search it for the
     * entry whose key equals this game's download URL.
     */
    private List<AbsEntity> temps;
    /**
     * Request code checked in onRequestPermissionsResult to recognise this page's storage request.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Both permissions are requested together, but only the write permission is checked before a
     * download starts.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    //接口签名
    private static final String SIGN = "YOUR_SIGN_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which initView calls; the framework rejects window
        // features requested after content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        // Registers after the views exist, so the callbacks that the proxy forwards can update
        // mTvDownLoad and mLlDownLoad.
        Aria.download(this).register();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPause call below so the analytics library can measure time spent on
        // this page.
        MobclickAgent.onResume(SearchDetailActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(SearchDetailActivity.this);
    }

    private void initView() {
        //最外层L
        LinearLayout lin = new LinearLayout(this);
        lin.setOrientation(LinearLayout.VERTICAL);
        //添加状态View
        stateLayout = new StateLayout(this);
        lin.addView(stateLayout);
        //添加成功View
        stateLayout.bindSuccessView(getSuccessView());
        setContentView(lin);
        stateLayout.showLoadingView();
        // Only the error view from initUI offers a reload. The reload reruns the three loaders
        // with the id read earlier, and because both adapters are recreated, the old pictures and
        // comments are replaced.
        stateLayout.setOnReloadListener(new StateLayout.OnReloadListener() {
            @Override
            public void onReload() {
                initUI(id);
                initRcvPicture();
                initRcvComment(id);
            }
        });
    }

    public View getSuccessView() {
        // Inflated with the application context rather than this activity, so the views take the
        // application theme.
        View successView = View.inflate(MyApplication.context, R.layout.activity_game_detail, null);
        mIvGameIcon = successView.findViewById(R.id.iv_game_image);
        mTvGameName = successView.findViewById(R.id.tv_game_title);
        mRcvPicture = successView.findViewById(R.id.picture_rcv);
        mSearchView = successView.findViewById(R.id.find_head_card);
        mFinish = successView.findViewById(R.id.iv_finish);
        mWebView = successView.findViewById(R.id.wb);
        mIvDownLoad = successView.findViewById(R.id.iv_down_load);
        mTvedition = successView.findViewById(R.id.tv_edition);
        mTvUpdateTime = successView.findViewById(R.id.tv_update_time);
        mTvDownLoad = successView.findViewById(R.id.tv_download);
        mLlDownLoad = successView.findViewById(R.id.ll_download);
        mRcvComment = successView.findViewById(R.id.rcv_comment);
        mTvSize = successView.findViewById(R.id.tv_size);
        mTvSpecial = successView.findViewById(R.id.tv_special);
        mTvComment = successView.findViewById(R.id.tv_comment);
        mLlComment = successView.findViewById(R.id.ll_comment);
        mTvMoreComment = successView.findViewById(R.id.tv_more_comment);
        mFlowLayout = successView.findViewById(R.id.flow_layout);
        mTvMoreComment.setOnClickListener(this);
        mLlComment.setOnClickListener(this);
        mLlDownLoad.setOnClickListener(this);
        mIvDownLoad.setOnClickListener(this);
        mSearchView.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        //设置字体大小
        mWebView.getSettings().setTextZoom(95);
        // A missing extra leaves id null, and it is sent as is by the detail, comment,
        // comment-post and download-count requests.
        id = getIntent().getStringExtra("ID");
        // Read before initUI so that the detail response can show saved progress for this game's
        // URL.
        temps = Aria.download(this).getTotalTaskList();
        initUI(id);
        initRcvPicture();
        initRcvComment(id);
        return successView;
    }

    //标签视图
    private void initFlowLayout(final List list) {
        // Each tag view is inflated from R.layout.tv without being attached. Tapping a tag opens
        // SearchThreeActivity with that tag's text as the "search" extra.
        final LayoutInflater mInflater = LayoutInflater.from(this);
        mFlowLayout.setAdapter(new TagAdapter<String>(list) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv, mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                Intent intent = new Intent();
                intent.setClass(SearchDetailActivity.this, SearchThreeActivity.class);
                // The raw list holds the trimmed tag strings built in initUI, and concatenating
                // with "" turns the element into a String extra.
                intent.putExtra("search", "" + list.get(position));
                startActivity(intent);
                return true;
            }
        });
    }

    private void initRcvComment(String id) {
        // The request starts before commentAdapter is created below, and its response handler
        // calls commentAdapter, so it depends on the callback arriving after this method returns.
        initComment(id);
        commentAdapter = new CommentAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvComment.setLayoutManager(linearLayoutManager);
        mRcvComment.setAdapter(commentAdapter);
    }

    //初始化评论
    private void initComment(String id) {
        // Asks for comments on this resource id with a page size of 5 and an empty page value. An
        // error is ignored and leaves the comment list empty.
        OkHttpUtils.post()
                .url(NetAddress.COMMENT_LIST_URL)
                .addHeader("sign", SIGN)
                .addParams("resourceid", id)
                .addParams("pagesize", "5")
                .addParams("page", "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("评论列表", "评论" + s);
                        Gson gson = new Gson();
                        CommentBean commentBean = gson.fromJson(s, CommentBean.class);
                        CommentBean.DataBeanX data = commentBean.getData();
                        List<CommentBean.DataBeanX.DataBean> data1 = data.getData();
                        // The more-comments link appears when recordcount is 2 or more; with 0 or
                        // 1 record the link keeps the visibility set in the layout.
                        if (data.getRecordcount() > 1) {
                            mTvMoreComment.setVisibility(View.VISIBLE);
                        }
                        // A null or empty list leaves the adapter unchanged.
                        if (data1 != null && data1.size() > 0) {
                            commentAdapter.setData(data1);
                        }
                    }
                });
    }

    //下载
    protected void running(DownloadTask task) {
        Log.e("GameDetailActivity", "running" + temps);
        task.getKey().equals("");
        String convertSpeed = task.getConvertSpeed();// 转换单位后的下载速度
        String speed = String.valueOf(task.getSpeed()); // 原始byte长度速度
    }

    //暂停下载
    void taskStop(DownloadTask task) {
        // Reached through the proxy when Aria reports a stop. For this page's task it issues a
        // stop on taskId and switches the label to the continue-download text.
        String key = task.getTaskName();
        Log.e("GameDetailActivity", "我被暂停了" + key);
        if (key.equals(resName)) {
            Aria.download(this)
                    .load(taskId)
                    .stop();
            mTvDownLoad.setText("继续下载");
        }
    }

    //恢复下载
    void taskResume(DownloadTask task) {
        String key = task.getTaskName();
        // Issues a resume on taskId but leaves the label alone; onTaskRunning writes the
        // percentage text.
        if (key.equals(resName)) {
            Aria.download(this)
                    .load(taskId)
                    .resume();
        }
        Log.e("GameDetailActivity", "taskResume" + key);
    }

    //下载成功
    void taskComplete(DownloadTask task) {
        String key = task.getTaskName();
        // For this page's task, it reports the download to the server through initDown, marks the
        // button as complete and starts installing resName. The new listener replaces the pause
        // toggle from onTaskRunning, so later taps start the install again.
        if (key.equals(resName)) {
            initDown();
            mTvDownLoad.setText("下载完成");
            InstallApkUtils.setInstallApk(resName);
            mLlDownLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InstallApkUtils.setInstallApk(resName);
                }
            });
        }

    }

    // 任务执行中
    public void onTaskRunning(DownloadTask task) {
        long len = task.getFileSize();
        String key = task.getTaskName();
        String downloadKey = task.getKey();
        // p is updated for any running task, before the name check below, and
        // verifyStoragePermissions shows it as is.
        p = task.getPercent();  // 任务进度百分比
        int state = task.getState();
        Log.e("GameDetailActivity", "下载状态" + state);
        if (key.equals(resName)) {
            mTvDownLoad.setText("已下载" + p + "%");
            // A new listener is set on every progress event. It replaces this activity as the
            // bar's click handler, so onClick's ll_download case stops firing while a download
            // runs. Example: with status false, a tap stops the task, shows the continue-download
            // text and sets status to true; the next tap resumes, shows p% and sets status back to
            // false.
            mLlDownLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!status) {
                        Aria.download(SearchDetailActivity.this)
                                .load(taskId)
                                .stop();
                        mTvDownLoad.setText("继续下载");
                        status = true;

                    } else {
                        Aria.download(SearchDetailActivity.this)
                                .load(taskId)
                                .resume();
                        mTvDownLoad.setText("已下载" + p + "%");
                        status = false;
                    }

                }
            });
        }
    }


    private void initRcvPicture() {
        // The screenshot strip scrolls horizontally. Tapping an item opens EnLargePictureActivity
        // with the images string the adapter passes back and the position as a String extra.
        pictureAdapter = new PictureTwoAdapter(SearchDetailActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchDetailActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvPicture.setLayoutManager(linearLayoutManager);
        mRcvPicture.setAdapter(pictureAdapter);
        //adapter的点击事件
        pictureAdapter.setOnItemClickListener(new PictureTwoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String images) {
                Intent intent = new Intent();
                intent.setClass(SearchDetailActivity.this, EnLargePictureActivity.class);
                intent.putExtra("images", images);
                intent.putExtra("position", "" + position);
                startActivity(intent);
            }
        });
    }

    //加载界面数据
    private void initUI(String id) {
        // Fetches the game record by ID. On an error the StateLayout shows its error view, and its
        // reload calls this method again. On success the header fields are filled, resName,
        // smallImg and url are stored for the download code, and any saved progress is shown on
        // the button.
        OkHttpUtils.post()
                .url(NetAddress.GAME_DETAIL_URL)
                .addHeader("sign", SIGN)
                .addParams("ID", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("搜索的该游戏详情", "详情" + call + e);
                        stateLayout.showErrorView();
                    }

                    @Override
                    public void onResponse(final String s, int i) {
                        Log.e("搜索的该游戏详情", "详情" + s);
                        // The page leaves the loading view before any field is filled.
                        stateLayout.showSuccessView();
                        Gson gson = new Gson();
                        final SearchDeatilBean searchDeatilBean = gson.fromJson(s, SearchDeatilBean.class);
                        resName = searchDeatilBean.getResName();
                        smallImg = searchDeatilBean.getSmallImg();
                        String previewImg = searchDeatilBean.getPreviewImg();
                        String content = searchDeatilBean.getContent();
                        String keys = searchDeatilBean.getKeys();
                        // keys is a comma-separated tag string and each piece is trimmed, so "RPG,
                        // Action" gives [RPG, Action]. Empty pieces in the middle are kept: "a,,b"
                        // yields an empty tag between a and b.
                        String[] split = keys.split(",");
                        List tags = new ArrayList();
                        for (int h = 0; h < split.length; h++) {
                            String s2 = split[h];
                            String trim = s2.trim();
                            tags.add(trim);
                        }
                        //标签展示
                        initFlowLayout(tags);
                        Log.e("查看切割后的标签", "切割思密达" + tags);
                        String catalogName = searchDeatilBean.getCatalogName();
                        mTvSpecial.setText(catalogName);
                        url = searchDeatilBean.getUrl();
                        String resSize = searchDeatilBean.getResSize();
                        // This local String hides the Boolean status field, which this method does
                        // not change.
                        String status = searchDeatilBean.getStatus();
                        // Status "0" with size "0" disables the button as having no download
                        // address, and status "0" with any other size shows the formatted size on
                        // it. Status "1" always disables it. Any other status leaves the button
                        // text from the layout.
                        if (status.equals("0")) {
                            if (resSize.equals("0")) {
                                mTvDownLoad.setText("暂无下载地址");
                                mLlDownLoad.setBackgroundColor(Color.GRAY);
                                // A disabled bar receives no clicks, so onClick's ll_download case
                                // cannot start a download.
                                mLlDownLoad.setEnabled(false);
                            } else {
                                double resSize1 = Double.parseDouble(resSize);
                                String s1 = FileSizeUtils.formatFileSize(resSize1);
                                mTvDownLoad.setText("下载(" + s1 + ")");
                            }
                        } else if (status.equals("1")) {
                            mTvDownLoad.setText("暂无下载地址");
                            mLlDownLoad.setBackgroundColor(Color.GRAY);
                            mLlDownLoad.setEnabled(false);
                        }

                        // The size label is set for every status by parsing resSize again.
                        mTvSize.setText(FileSizeUtils.formatFileSize(Double.parseDouble(resSize)));
                        //显示下载进度
                        for (int k = 0; k < temps.size(); k++) {
                            if (url != null && url.equals(temps.get(k).getKey())) {
                                AbsEntity absEntity = temps.get(k);
                                long progress = absEntity.getCurrentProgress();
                                long fileSize = absEntity.getFileSize();
                                int per=0;
                                if (fileSize==0){
                                    per=0;
                                }
                                else {
                                    per = (int) (100L * progress / fileSize);
                                }
                                mTvDownLoad.setText("已下载" + per + "%");
                            }
                        }
                        // The icon is drawn with 40-pixel rounded corners, skips the memory cache
                        // and caches both the source and the transformed image on disk.
                        Glide.with(MyApplication.context)
                                .load(smallImg)
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(40)))
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIvGameIcon);
                        mTvGameName.setText(resName);
                        String edition = searchDeatilBean.getResVer();
                        //去除字符串中的每一个中文，正则匹配
                        String REGEX_CHINESE = "[\u4e00-\u9fa5]";// 中文正则
                        Pattern pat = Pattern.compile(REGEX_CHINESE);
                        Matcher mat = pat.matcher(edition);
                        // Removes each character in the range U+4E00 to U+9FA5, so "V1.2版" becomes
                        // "V1.2".
                        String repickStr = mat.replaceAll("");
                        mTvedition.setText(repickStr);
                        String updateTime = searchDeatilBean.getUpdateTime();
                        // Cuts off the last eight characters, so a value ending in "12:30:45"
                        // loses exactly that time part. A string shorter than eight characters
                        // makes substring throw.
                        String subUpdate = updateTime.substring(0, updateTime.length() - 8);
                        mTvUpdateTime.setText(subUpdate);
                        // The description first goes through getNewContent so that its images fit
                        // the width, and it is then loaded as UTF-8 HTML with no base URL.
                        mWebView.loadDataWithBaseURL(null, getNewContent(content), "text/html", "utf-8", null);
                        // previewImg is split and trimmed like the tags. An empty previewImg still
                        // gives a list with one empty string.
                        String[] split1 = previewImg.split(",");
                        List list = new ArrayList();
                        for (int j = 0; j < split1.length; j++) {
                            String s2 = split1[j];
                            String trim = s2.trim();
                            list.add(trim);
                        }
                        if (split1 != null && split1.length > 0) {
                            // The adapter receives both the trimmed list and the original
                            // comma-separated string.
                            pictureAdapter.setData(list, previewImg);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The ll_download case runs only until onTaskRunning or taskComplete replaces the bar's
        // click listener.
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.find_head_card:
                startActivity(new Intent(this, SearchActivity.class));
                // overridePendingTransition takes effect only when called right after
                // startActivity, which is why it follows it here.
                overridePendingTransition(R.anim.instanim, R.anim.outanim);
                break;
            case R.id.tv_more_comment:
                Intent intent1 = new Intent();
                intent1.setClass(this, AllCommentActivity.class);
                intent1.putExtra("ID", id);
                startActivity(intent1);
                break;
            case R.id.ll_download:
                verifyStoragePermissions(this, url, resName, smallImg);
                break;
            case R.id.ll_comment:
                // Shows a popup at the bottom centre of the screen. Empty input returns early and
                // keeps the popup open; non-empty text is posted through setComment and the popup
                // closes.
                final PayLockCorePop payLockCorePop = new PayLockCorePop(this);
                payLockCorePop.showAtLocation((View) findViewById(R.id.main_search), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                payLockCorePop.setOnItemClickListener(new PayLockCorePop.OnItemClickListener() {
                    @Override
                    public void setOnItemClick(String string) {
                        if (TextUtils.isEmpty(string)) {
                            return;
                        }
                        setComment(string);
                        payLockCorePop.dismiss();
                    }
                });
                break;
            case R.id.iv_down_load:
                startActivity(new Intent(this, DownListingActivity.class));
                overridePendingTransition(R.anim.instanim, R.anim.outanim);
                break;
            default:
                break;
        }
    }

    //发送评论
    private void setComment(String str) {
        // Posts the text under this page's id with a fixed player name. Only response code 200
        // shows the pending-review toast; a network error is just logged.
        OkHttpUtils.post()
                .url(NetAddress.COMMPOST_URL)
                .addHeader("sign", SIGN)
                .addParams("id", id)
                .addParams("username", "游戏盒App玩家")
                .addParams("content", str)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("添加评论", "评论" + call + e + i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("添加评论", "评论" + s);
                        Gson gson = new Gson();
                        AddCommentBean addCommentBean = gson.fromJson(s, AddCommentBean.class);
                        if (addCommentBean.getCode() == 200) {
                            Toast.makeText(SearchDetailActivity.this, "评论已提交,待审核通过后发布", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //添加下载量
    private void initDown() {
        // Sends one download count for this resource, and the response is only logged.
        // taskComplete calls it once for each completion event that matches resName.
        OkHttpUtils.post()
                .url(NetAddress.CLICK_URL)
                .addHeader("sign", SIGN)
                .addParams("id", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("查看下载量", "下载量" + call + e + i);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("查看下载量", "下载量" + s);
                    }
                });
    }

    //读写权限的判断
    public void verifyStoragePermissions(Activity activity, String down_url, String title, String image) {
        // 检测是否有写的权限
        int permission = ActivityCompat.checkSelfPermission(activity,
                "android.permission.WRITE_EXTERNAL_STORAGE");

        // Without the write permission, both permissions are requested and
        // onRequestPermissionsResult creates the download. It then reads the fields url, resName
        // and smallImg, not these arguments.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 没有写的权限，去申请写的权限，会弹出对话框
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        } else {
            //有读写权限，直接创建下载任务
            taskId = Aria.download(MyApplication.context)
                    .load(down_url)
                    .setFilePath(getDiskFileDir(MyApplication.context) + "/" + title) // 设置文件保存的完整路径
                    .setExtendField(image)
                    .create();
            // If the task list already holds a stopped task for the same URL, that task is resumed
            // by its own id and the label reuses p. Setting status to false makes the next tap on
            // a running task stop it.
            for (int i = 0; i < temps.size(); i++) {
                if (down_url.equals(temps.get(i).getKey())) {
                    int state = temps.get(i).getState();
                    // 2：任务已停止
                    if (state == IEntity.STATE_STOP) {
                        long id1 = temps.get(i).getId();
                        Aria.download(this)
                                .load(id1)
                                .resume();
                        mTvDownLoad.setText("已下载" + p + "%");
                        status = false;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant on the first result creates the download the same way as the granted branch of
        // verifyStoragePermissions, but without resuming a stopped task. A denial, or a cancelled
        // request that gives empty results, shows the failure toast.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                taskId = Aria.download(MyApplication.context)
                        .load(url)
                        .setFilePath(getDiskFileDir(MyApplication.context) + "/" + resName) // 设置文件保存的完整路径
                        .setExtendField(smallImg)
                        .create();
            } else {
                Toast.makeText(SearchDetailActivity.this, "获取文件读写权限失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static String getDiskFileDir(Context context) {
        String cachePath = null;
        // Uses the app's external files directory when storage is mounted or not removable and
        // that directory is available; otherwise it uses the internal files directory.
        if ((Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) && context.getExternalFilesDir(null) != null) {
            cachePath = context.getExternalFilesDir(null).getPath();
        } else {
            cachePath = context.getFilesDir().getPath();
        }
        return cachePath;
    }

    //web富文本的图片适配
    public String getNewContent(String htmltext) {
        // Jsoup adds html, head and body wrappers around a fragment, so the returned string is a
        // full document. Setting width 100% and height auto on every img makes images scale to the
        // WebView width.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();

    }
}
