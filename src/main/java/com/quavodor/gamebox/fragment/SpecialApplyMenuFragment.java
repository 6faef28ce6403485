/*
 * Shows the left-hand menu of application topics. Creating the view starts a POST for topics with
 * parentid 3, and its answer fills a vertical list. A tap on a row marks that row selected and
 * passes its id to whatever listener was registered through setOnDataTransmissionListener. A tap
 * made before any listener is set only changes the selection.
 */
package com.quavodor.gamebox.fragment;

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
import com.quavodor.gamebox.adapter.SpecialMenuAdapter;
import com.quavodor.gamebox.bean.SpecialBean;
import com.quavodor.gamebox.tool.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 应用专题下面的碎片类
 */
public class SpecialApplyMenuFragment extends Fragment {
    private RecyclerView mMenuRcv;
    private SpecialMenuAdapter specialMenuAdapter;
    /**
     * Null until setOnDataTransmissionListener is called. It is read only when a row is tapped, so
     * it may be set after the view exists.
     */
    private OnDataTransmissionListener mListener;//编写接口用于接收adapter发送的数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, null);
        mMenuRcv = view.findViewById(R.id.menu_rcv);


        // Must run after mMenuRcv is found, because it sets the layout manager and the adapter on
        // that view.
        initRcvSpecialMenu();

        return view;

    }

    /**
     * 应用专题左边菜单
     */
    private void initRcvSpecialMenu() {

        // This only starts the request. Its callback later writes into specialMenuAdapter, which
        // is created in the lines below.
        getInfoSpecialTitle();

        specialMenuAdapter = new SpecialMenuAdapter(getContext());
        //线性布局（默认为垂直方向）
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMenuRcv.setLayoutManager(linearLayoutManager);
        mMenuRcv.setAdapter(specialMenuAdapter);

        specialMenuAdapter.setOnItemClickListener(new SpecialMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position,String id) {

                // The row is highlighted whether or not anyone is listening, and before the id is
                // passed on.
                specialMenuAdapter.changeSelected(position);

                if (mListener != null) {
                    mListener.dataTransmission(id);
                }
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void getInfoSpecialTitle() {
        OkHttpUtils
                .post()
                .url(NetAddress.APPSPECIAL_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("parentid", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request leaves the menu empty, and nothing here asks again.
                        Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("下载专题", "下载专题" + response);
                        SpecialBean specialBean = new Gson().fromJson(response, SpecialBean.class);
                        // The adapter's data is replaced only when the code is 200 and the list is
                        // not empty. Any other answer leaves the menu as it was.
                        if (specialBean.getCode() == 200) {
                            SpecialBean.DataBeanX data = specialBean.getData();
                            List<SpecialBean.DataBeanX.DataBean> data1 = data.getData();
                            if (data1 != null && data1.size() > 0) {
                                specialMenuAdapter.setData(data1);
                            }
                        }

                    }
                });
    }

    /**
     * Replaces any earlier listener. Passing null stops ids from being passed on.
     */
    public void setOnDataTransmissionListener(OnDataTransmissionListener listener) {
        this.mListener = listener;
    }

    //编写接口用于mListener传递数据使用
    public interface OnDataTransmissionListener {
        public void dataTransmission(String data);
    }


}
