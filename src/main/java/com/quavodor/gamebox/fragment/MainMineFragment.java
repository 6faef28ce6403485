/*
 * Fills a profile header from the server. The stored token is read and sent with a user-info
 * request both when the view is created and on every resume, so a login finished elsewhere shows
 * once the user comes back. Tapping the header opens the login screen while no token is stored and
 * the settings screen otherwise, judged by the token read most recently.
 */
package com.quavodor.gamebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quavodor.gamebox.NetAddress;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.activity.LoginTwoActivity;
import com.quavodor.gamebox.activity.SettingActivity;
import com.quavodor.gamebox.bean.UserInfoBean;
import com.quavodor.gamebox.tool.MyApplication;
import com.quavodor.gamebox.tool.RoundImageView;
import com.quavodor.gamebox.tool.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MainMineFragment extends Fragment implements View.OnClickListener {

    private LinearLayout mLlLogin;
    private TextView mTvUsername;
    private RoundImageView mRoundImage;
    /**
     * Last token read from SpUtils, empty when none is stored; onClick chooses between login and
     * settings by it.
     */
    private String token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_mine, null);

        mLlLogin = view.findViewById(R.id.ll_login);
        mTvUsername = view.findViewById(R.id.tv_username);
        mRoundImage = view.findViewById(R.id.round_image);

        mLlLogin.setOnClickListener(this);

        token = SpUtils.getString("token", "");
        Log.e("查看本地存储的Token", "呢哼" + !TextUtils.isEmpty(token));

        initHeader(token);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        token = SpUtils.getString("token", "");
        Log.e("查看本地存储的Token", "呢哼" + !TextUtils.isEmpty(token));

        initHeader(token);
    }

    private void initHeader(String token) {

        // The token header is sent even when empty; only a response code of 200 replaces the login
        // prompt.
        OkHttpUtils.post()
                .url(NetAddress.USERINFO_URL)
                .addHeader("token", token)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("用户信息", "用户信息" + call + e);
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Log.e("用户信息", "用户信息" + s);

                        Gson gson = new Gson();
                        UserInfoBean userInfoBean = gson.fromJson(s, UserInfoBean.class);
                        int code = userInfoBean.getCode();
                        UserInfoBean.DataBean data = userInfoBean.getData();
                        // The text is reset to the login prompt before the code is checked, so any
                        // answer other than 200 shows the prompt; the avatar is left as it was.
                        mTvUsername.setText("点击登录");
                        if (code == 200) {
                            mTvUsername.setText(data.getUsername());
                            // Uses the application, as the fragment may be detached by the time the
                            // response comes back.
                            Glide.with(MyApplication.context)
                                    .load(data.getAvatar())
                                    .into(mRoundImage);

                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_login:
                // An empty token opens LoginTwoActivity with request code 1; a stored token opens
                // settings.
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), LoginTwoActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    startActivity(new Intent(getContext(), SettingActivity.class));
                }
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
