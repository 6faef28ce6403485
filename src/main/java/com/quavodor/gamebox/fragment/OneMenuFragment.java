/*
 * Shows the subclasses of the second top-level game catalog as a selectable list and reports picks
 * to one listener. On creation it builds the adapter first and then asks for the catalog tree, so
 * the adapter exists before the answer fills it. A tap marks the row as selected and passes the
 * row's catalog id to the listener, which OneContentFragment sets to reload its games. A second
 * request for the classify list also runs, and its answer is parsed into a local only.
 */
package com.quavodor.gamebox.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavodor.gamebox.NetAddress;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.adapter.ClassifyMenuAdapter;
import com.quavodor.gamebox.bean.ClassifyMenuBean;
import com.quavodor.gamebox.bean.GameClassifyBean;
import com.quavodor.gamebox.tool.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class OneMenuFragment extends Fragment {
    private RecyclerView mMenuRcv;
    private ClassifyMenuAdapter classifyMenuAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_menu, null);
        mMenuRcv = view.findViewById(R.id.menu_rcv);
        initMenuRcv();
        getMenu();
        return view;
}

    private void initMenuRcv() {
        // The classify request is sent before the adapter is built; its answer sets no field.
        getClassifyMenu();
        classifyMenuAdapter = new ClassifyMenuAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);

        mMenuRcv.setLayoutManager(linearLayoutManager);
        mMenuRcv.setAdapter(classifyMenuAdapter);

        classifyMenuAdapter.setOnItemClickListener(new ClassifyMenuAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                // The selection moves even when no listener is set; the id is passed on only when
                // one is.
                classifyMenuAdapter.changeSelected(position);

                if (mListener!= null){
                    mListener.dataTransmission(id);
                }

            }
        });
    }


    /**
     * Shows the subclasses of the second top-level catalog, if there is one. The logging reads
     * subClass entries 0 and 1, so it runs only when there are two.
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
                // With fewer than two top-level entries the menu stays empty and nothing can be
                // picked.
                if (data1.size() < 2) {
                    return;
                }
                String catalogName = data1.get(1).getCatalogName();
                Log.e("游戏类别2", "名字" + catalogName);
                List<ClassifyMenuBean.DataBeanX.DataBean.SubClassBean> subClass = data1.get(1).getSubClass();
                if (subClass != null && subClass.size() > 1) {
                    String catalogName1 = subClass.get(0).getCatalogName();
                    String catalogName2 = subClass.get(1).getCatalogName();
                    Log.e("游戏类别2", "名字" + catalogName1);
                    Log.e("游戏类别2", "名字" + catalogName2);
                    Log.e("携带的ID", catalogName1+"接口TWO"+subClass.get(0).getCatalogID());
                }


                // An absent or empty subclass list leaves whatever the adapter already shows.
                if (subClass != null && subClass.size() > 0) {   //显示界面
                    classifyMenuAdapter.setData(subClass);
                }
            }
        });
    }

    private void getClassifyMenu() {
        OkHttpUtils.post().url(NetAddress.INDEX_GAME_CLASSIFY_URL)
                .addHeader("sign","YOUR_API_SIGN")
                .addParams("page","1")
                .addParams("limit","15")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                GameClassifyBean gameClassifyBean = new Gson().fromJson(response, GameClassifyBean.class);
                GameClassifyBean.DataBeanX data = gameClassifyBean.getData();
                List<GameClassifyBean.DataBeanX.DataBean> data1 = data.getData();

            }
        });
    }

    /**
     * A single listener: each call to setOnDataTransmissionListener replaces the previous one, and
     * null stops the reports.
     */
    private OnDataTransmissionListener mListener;

    public void setOnDataTransmissionListener(OnDataTransmissionListener listener){
        this.mListener = listener;

    }


    /**
     * Receives the catalog id of each tapped menu row, as a string.
     */
    public interface OnDataTransmissionListener{
        void dataTransmission(String data);

    }


}
