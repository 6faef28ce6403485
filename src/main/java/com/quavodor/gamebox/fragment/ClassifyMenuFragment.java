/*
 * Shows a selectable list of subcategories and reports the catalogID of a tapped row to one
 * listener; ClassifyContentFragment sets that listener to reload its game list. The rows come from
 * the catalog endpoint: the subclasses of its first entry are handed to ClassifyMenuAdapter. A
 * request to the game-classify endpoint for page 1 with a limit of 15 is also sent when the list
 * is set up.
 */
package com.quavodor.gamebox.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavodor.gamebox.NetAddress;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.adapter.ClassifyMenuAdapter;
import com.quavodor.gamebox.bean.ClassifyMenuBean;
import com.quavodor.gamebox.bean.GameClassifyBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ClassifyMenuFragment extends Fragment {

    private RecyclerView mMenuRcv;
    private ClassifyMenuAdapter classifyMenuAdapter;
    /**
     * The listener told of taps; it is null until setOnDataTransmissionListener runs.
     */
    private OnDataTransmissionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_menu, null);
        mMenuRcv = view.findViewById(R.id.menu_rcv);

        // Sets up the adapter before getMenu, since getMenu's answer passes its rows to that
        // adapter.
        initMenuRcv();

        //获取菜单
        getMenu();

        return view;
    }

    /**
     * 初始化菜单列表
     */
    private void initMenuRcv() {
        getClassifyMenu();
        classifyMenuAdapter = new ClassifyMenuAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMenuRcv.setLayoutManager(linearLayoutManager);
        mMenuRcv.setAdapter(classifyMenuAdapter);

        classifyMenuAdapter.setOnItemClickListener(new ClassifyMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String catalogID) {
                // changeSelected runs whether or not a listener is set, so a tap with no listener
                // still reaches the adapter but reports nothing.
                classifyMenuAdapter.changeSelected(position);
                if (mListener != null) {
                    mListener.dataTransmission(catalogID);
                }
            }
        });
    }

    /**
     * 获取菜单
     */
    private void getMenu() {
        // Shows the subclasses of the first catalog entry. The logging reads indexes 0 and 1, so
        // it runs only when there are two.
        OkHttpUtils.post()
                .url(NetAddress.CATALOG_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("游戏类别", "类别" + call + e + id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("游戏类别", "类别" + response);
                        Gson gson = new Gson();
                        ClassifyMenuBean classifyMenuBean = gson.fromJson(response, ClassifyMenuBean.class);
                        ClassifyMenuBean.DataBeanX data = classifyMenuBean.getData();
                        List<ClassifyMenuBean.DataBeanX.DataBean> list = data.getData();
                        // Needs at least one catalog entry; only the first entry's subclasses are
                        // shown.
                        String catalogName = list.get(0).getCatalogName();
                        Log.e("游戏类别", "名字" + catalogName);
                        List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClassBeans = list.get(0).getSubClass();
                        if (subClassBeans != null && subClassBeans.size() > 1) {
                            String catalogName1 = subClassBeans.get(0).getCatalogName();
                            String catalogName2 = subClassBeans.get(1).getCatalogName();
                            Log.e("游戏类别", "名字" + catalogName1);
                            Log.e("游戏类别", "名字" + catalogName2);
                            Log.e("携带的ID", catalogName1 + "接口ONE" + subClassBeans.get(0).getCatalogID());
                        }
                        // With a null or empty subclass list, the adapter keeps whatever it showed
                        // before.
                        if (subClassBeans != null && subClassBeans.size() > 0) {
                            classifyMenuAdapter.setData(subClassBeans);
                        }
                    }
                });
    }

    private void getClassifyMenu() {

        OkHttpUtils
                .post()
                .url(NetAddress.INDEX_GAME_CLASSIFY_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", "1")
                .addParams("limit", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String res, int i) {
                        Gson gson = new Gson();
                        GameClassifyBean gameClassifyBean = gson.fromJson(res, GameClassifyBean.class);
                        GameClassifyBean.DataBeanX data = gameClassifyBean.getData();
                        data.getData();
                    }
                });
    }

    //接口
    public interface OnDataTransmissionListener {
        /**
         * Receives the catalogID of the tapped row.
         */
        void dataTransmission(String data);
    }

    //调用此方法设置接口回调
    public void setOnDataTransmissionListener(OnDataTransmissionListener listener) {
        // Keeps a single listener; setting a new one replaces the old.
        this.mListener = listener; }
}
