/*
 * Lists topics fetched under parent id "1" in a vertical menu. Building the view starts the
 * request and sets up SpecialMenuAdapter, and the answer fills the adapter. Tapping a row marks it
 * selected and hands its id to the listener set through setOnDataTransmissionListener.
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

public class MenuFragment extends Fragment {

    private RecyclerView mMenuRcv;
    private SpecialMenuAdapter specialMenuAdapter;
    /**
     * Receives the tapped topic's id; it is typed as ClassifyMenuFragment's listener and may stay
     * null.
     */
    private ClassifyMenuFragment.OnDataTransmissionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, null);
        mMenuRcv = view.findViewById(R.id.menu_rcv);

        initRcvSpecialMenu();
        return view;
    }


    private void initRcvSpecialMenu() {
        getInfoSpecialTitle();
        specialMenuAdapter = new SpecialMenuAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMenuRcv.setLayoutManager(linearLayoutManager);
        mMenuRcv.setAdapter(specialMenuAdapter);
        // The selection moves before the listener is checked, so the highlight changes even when
        // no listener is set.
        specialMenuAdapter.setOnItemClickListener(new SpecialMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                specialMenuAdapter.changeSelected(position);
                if (mListener != null) {
                    mListener.dataTransmission(id);
                }

            }
        });
    }


    /**
     * 获取专题名字
     */
    private void getInfoSpecialTitle() {

        // Asks for the topics under parent id "1"; a failure only shows a toast and leaves the
        // menu as it is.
        OkHttpUtils.post()
                .url(NetAddress.APPSPECIAL_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("parentid", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(MyApplication.context, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("下载专题", "下载专题" + s);
                        Gson gson = new Gson();
                        SpecialBean specialBean = gson.fromJson(s, SpecialBean.class);
                        SpecialBean.DataBeanX data = specialBean.getData();
                        List<SpecialBean.DataBeanX.DataBean> data1 = data.getData();

                        // A null or empty list is ignored, so the adapter keeps what it had.
                        if (data1 != null && data1.size() > 0) {
                            specialMenuAdapter.setData(data1);
                        }
                    }
                });
    }



    /**
     * May be called at any time; the field is read when each tap happens, so only taps after this
     * call reach the listener.
     */
    public void setOnDataTransmissionListener(ClassifyMenuFragment.OnDataTransmissionListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Declares the same single callback taking the tapped id; the setter above takes
     * ClassifyMenuFragment's version instead.
     */
    public interface OnDataTransmissionListener {
        void dataTransmission(String id);
    }

}
