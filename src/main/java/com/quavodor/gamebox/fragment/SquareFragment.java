/*
 * Builds a discovery screen with a header pager and three sideways game lists, all filled from one
 * POST to the block endpoint. onCreateView binds the views, initView sends the request and sets up
 * the pager, and the three init methods then create the adapters that the response handler later
 * fills, along with each list's title. Taps on header pages and on new-game or order-game items
 * open SearchDetailActivity with an "ID" extra. The more-new-games label opens
 * MoreNewGameActivity.
 */
package com.quavodor.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.quavodor.gamebox.NetAddress;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.activity.MoreNewGameActivity;
import com.quavodor.gamebox.activity.SearchDetailActivity;
import com.quavodor.gamebox.adapter.AppointmentAdapter;
import com.quavodor.gamebox.adapter.FindHeadPagerAdapter;
import com.quavodor.gamebox.adapter.NewGameAdapter;
import com.quavodor.gamebox.adapter.PlayerGameAdapter;
import com.quavodor.gamebox.bean.GameBlockBean;
import com.quavodor.gamebox.tool.FindHeadPagerCiew;
import com.quavodor.gamebox.tool.FindHeadViewPager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class SquareFragment extends Fragment implements View.OnClickListener{
    /**
     * Header pager, whose pages come from block 3 of the response.
     */
    private FindHeadViewPager head_vp;
    /**
     * Written by the response handler with block 0, so it must be assigned before that response is
     * handled.
     */
    private NewGameAdapter newGameAdapter;
    private RecyclerView mRcvNewGame;
    private FindHeadPagerAdapter headPagerAdapter;
    private RecyclerView mRcvOrderGame;
    /**
     * Receives block 1 from the response handler.
     */
    private AppointmentAdapter appointmentAdapter;
    private RecyclerView mRcyPlayer;
    /**
     * Receives block 2 from the response handler.
     */
    private PlayerGameAdapter playerGameAdapter;
    private TextView mTvMoreNewGame;
    /**
     * The three title views get their text from the names of blocks 0, 1 and 2.
     */
    private TextView mTvNewGame;
    private TextView mTvOrderGame;
    private TextView mTvPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_square, null);
        head_vp = view.findViewById(R.id.find_head_vp);
        mRcvNewGame = view.findViewById(R.id.new_game_rcv);
        mRcvOrderGame = view.findViewById(R.id.order_game_rcv);
        mRcyPlayer = view.findViewById(R.id.player_rcv);
        mTvMoreNewGame = view.findViewById(R.id.tv_more_new_game);
        mTvNewGame = view.findViewById(R.id.tv_new_game);
        mTvOrderGame = view.findViewById(R.id.tv_order_game);
        mTvPlayer = view.findViewById(R.id.tv_player);
        // The three lists are set up after the block request is sent; the response hands each
        // list its block.
        initView();
        initRcvNewGame();
        initRcvOrderGame();
        initRcvPlayer();
        // Only this label gets the fragment as its click listener, and onClick handles only its
        // id.
        mTvMoreNewGame.setOnClickListener(this);
        return view;
    }

    /**
     * The player list is one row that scrolls sideways, and no item click listener is set on it
     * here.
     */
    private void initRcvPlayer() {
        playerGameAdapter = new PlayerGameAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcyPlayer.setLayoutManager(linearLayoutManager);
        mRcyPlayer.setAdapter(playerGameAdapter);
    }

    private void initRcvOrderGame() {
        appointmentAdapter = new AppointmentAdapter(getContext());
        // With span count 2 and horizontal orientation the grid has two rows and scrolls sideways,
        // filling each column top to bottom: position 0 sits at row 0, column 0, position 1 at row
        // 1, column 0, and position 2 at row 0, column 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2,GridLayoutManager.HORIZONTAL,false);
        mRcvOrderGame.setLayoutManager(gridLayoutManager);
        mRcvOrderGame.setAdapter(appointmentAdapter);
        appointmentAdapter.setOnItemClickListener(new AppointmentAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String game_id) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), SearchDetailActivity.class);
                // String concatenation turns a null game_id into the text "null" rather than a
                // null extra.
                intent.putExtra("ID",""+game_id);
                startActivity(intent);
            }
        });
    }

    private void initRcvNewGame() {
        newGameAdapter = new NewGameAdapter(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRcvNewGame.setLayoutManager(linearLayoutManager);
        mRcvNewGame.setAdapter(newGameAdapter);
        newGameAdapter.setOnItemClickListener(new NewGameAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String id) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), SearchDetailActivity.class);
                // Here the id is passed as is, so a null id arrives as a null extra.
                intent.putExtra("ID",id);
                startActivity(intent);
            }
        });
    }

    /**
     * The request goes out before the pager adapter exists; the handler only reads
     * headPagerAdapter once the response arrives.
     */
    private void initView() {
        getPictureData();
        headPagerAdapter = new FindHeadPagerAdapter(getActivity());
        head_vp.setAdapter(headPagerAdapter);
        head_vp.setPageMargin(20);
        head_vp.setPageTransformer(false, new FindHeadPagerCiew());
        head_vp.setCurrentItem(1);
        headPagerAdapter.setOnTouchClickListener(new FindHeadPagerAdapter.TouchClickListener() {
            @Override
            public void onTouchClick(int positon, int id) {
                Intent intent=new Intent();
                intent.setClass(getActivity(), SearchDetailActivity.class);
                // The int id is turned into a string so SearchDetailActivity reads the "ID" extra in
                // one form from every entry point.
                intent.putExtra("ID",""+id);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the block request with a sign header; the callback either logs the error or fills the
     * titles and adapters.
     */
    private void getPictureData() {
        OkHttpUtils
                .post()
                .url(NetAddress.INDEX_BLOCK)
                .addHeader("sign","YOUR_SIGN")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error path only logs, so the titles and lists keep whatever they
                        // already show.
                        Log.e("首页游戏区块","区块"+call+e+id);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("首页游戏区块","区块"+response);
                        Gson gson = new Gson();
                        // Gson maps the JSON body onto GameBlockBean, whose data list holds one
                        // entry per block.
                        GameBlockBean gameBlockBean = gson.fromJson(response, GameBlockBean.class);
                        List<GameBlockBean.DataBean> data = gameBlockBean.getData();
                        // The response is read by fixed position: blocks 0, 1 and 2 feed the
                        // new-game, order-game and player titles and block 3 feeds the header
                        // pager, so with fewer than four blocks the layout keeps its own.
                        if (data == null || data.size() < 4) {
                            return;
                        }
                        // Blocks 0 to 2 are handed to their adapters even when their obj list is
                        // null or empty.
                        List<GameBlockBean.DataBean.ObjBean> obj1 = data.get(0).getObj();
                        mTvNewGame.setText(data.get(0).getName());
                        newGameAdapter.setData(obj1);
                        List<GameBlockBean.DataBean.ObjBean> obj2 = data.get(1).getObj();
                        mTvOrderGame.setText(data.get(1).getName());
                        appointmentAdapter.setData(obj2);
                        List<GameBlockBean.DataBean.ObjBean> obj3 = data.get(2).getObj();
                        mTvPlayer.setText(data.get(2).getName());
                        playerGameAdapter.setData(obj3);
                        List<GameBlockBean.DataBean.ObjBean> obj4 = data.get(3).getObj();
                        // The header is replaced only when block 3 has at least one item; with an
                        // empty or null obj the pager keeps its current pages.
                        if (obj4!=null && obj4.size()>0){
                            headPagerAdapter.setData(obj4);
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id fall through the switch and do nothing.
        switch (v.getId()){
            case R.id.tv_more_new_game:
                //更多新游
                Intent intent1=new Intent();
                intent1.setClass(getContext(),MoreNewGameActivity.class);
                startActivity(intent1);
                break;
        }
    }
}
