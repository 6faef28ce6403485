/*
 * Shows the sub-categories of the third catalog from the catalog service as a vertical list and
 * reports taps to one listener. onCreateView creates the adapter and the click handler, then sends
 * the catalog request, and the response fills the adapter. A tap first moves the selection mark,
 * then hands the row's string to the listener. ApplyContentFragment installs that listener and
 * uses the string as a catalog id. A page-1 request to the game-classify service is also sent
 * while the list is set up.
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

public class ApplyClassifyMenuFragment extends Fragment{
    private RecyclerView mMenuRcv;
    private ClassifyMenuAdapter classifyMenuAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu,null);
        //二级菜单
        mMenuRcv = view.findViewById(R.id.menu_rcv);
        // initMenuRcv runs first because getMenu's response calls setData on the adapter that
        // initMenuRcv creates.
        initMenuRcv();
        getMenu();
        return view;
    }

    private void initMenuRcv() {
        getClassifyMenu();
        classifyMenuAdapter = new ClassifyMenuAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMenuRcv.setLayoutManager(linearLayoutManager);
        mMenuRcv.setAdapter(classifyMenuAdapter);
//传值-------------------------------------------------------------------------------------------
        classifyMenuAdapter.setOnItemClickListener(new ClassifyMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                // The selection changes even when no listener is set, so taps made before
                // ApplyContentFragment registers itself only move the highlight.
                classifyMenuAdapter.changeSelected(position);
                if(mListener != null){
                    // data is the string the adapter reports for the tapped row; the content
                    // fragment loads page 1 of it as a catalog id.
                    mListener.dataTransmission(data);
                }
            }
        });
    }

    /**
     * Fills the menu from element 2 of the catalog list. At least three catalogs must come back, or
     * get() throws inside the callback; the logging of the third's sub-classes runs only when there
     * are two.
     */
    private void getMenu() {
            OkHttpUtils.post().url(NetAddress.CATALOG_URL)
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
                            // classifyMenuBean, its data object and the inner list must all be
                            // present, or the callback throws on a null here.
                            ClassifyMenuBean.DataBeanX data = classifyMenuBean.getData();
                            List<ClassifyMenuBean.DataBeanX.DataBean> data1 = data.getData();
                            //获取指定的二级数据
                            String catalogName = data1.get(2).getCatalogName();
                            Log.e("游戏类别2", "名字" + catalogName);
                            List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClassBeans = data1.get(2).getSubClass();
                            // Both the first and the second sub-class are read, so more than one
                            // is required; the first one's ID is logged with its name.
                            if (subClassBeans != null && subClassBeans.size() > 1) {
                                String catalogName1 = subClassBeans.get(0).getCatalogName();
                                String catalogName2 = subClassBeans.get(1).getCatalogName();
                                Log.e("游戏类别2", "名字" + catalogName1);
                                Log.e("游戏类别2", "名字" + catalogName2);
                                Log.e("携带的ID",""+catalogName1 + "接口TWO" + subClassBeans.get(0).getCatalogID());
                            }
                            //填入数据
                            if (subClassBeans != null && subClassBeans.size() > 0) {
                                classifyMenuAdapter.setData(subClassBeans);
                            }
                        }
                    });
    }

    /**
     * Requests page 1 of the game classes, 15 per page. The response is parsed down to its data
     * object, which must be present or the callback throws. A failed request does nothing at all.
     */
    private void getClassifyMenu() {
        OkHttpUtils.post().url(NetAddress.INDEX_GAME_CLASSIFY_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("page", "1")
                .addParams("limit", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        GameClassifyBean gameClassifyBean = gson.fromJson(response, GameClassifyBean.class);
                        GameClassifyBean.DataBeanX data = gameClassifyBean.getData();
                        data.getData();
                    }
                });

    }

    //接口回调
    private OnDataTransmissionListener mListener;
    /**
     * One callback per menu tap, carrying the tapped row's string. Only the listener set last is
     * held, so a second caller replaces the first.
     */
    public interface OnDataTransmissionListener{
        public void dataTransmission(String data);
    }
    /**
     * Replaces any listener set before; passing null stops taps from being reported.
     */
    public void setOnDataTransmissionListener(OnDataTransmissionListener listener){
        this.mListener = listener;
    }


}
