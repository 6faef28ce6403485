/*
 * Settings screen that shows the installed version name and offers a logout, which blanks the
 * stored login token and closes the screen.
 */
package com.quavodor.gamebox.activity;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavodor.gamebox.R;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mLlExitLogin;
    private ImageView mIvFinsh;
    private TextView mTvVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去标题栏
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        //加载布局
        setContentView(R.layout.activity_more_setting);

        //控件初始化
        mLlExitLogin = findViewById(R.id.ll_exit_login);
        mIvFinsh = findViewById(R.id.iv_finish);
        mTvVersionName = findViewById(R.id.tv_version_name);

        //监听
        mLlExitLogin.setOnClickListener(this);
        mIvFinsh.setOnClickListener(this);

        //获取版本名
        try {
            // Looks up this app's own package with no extra flags. If the lookup throws, the
            // version label keeps its layout text.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            mTvVersionName.setText("V "+packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;

            case R.id.ll_exit_login:
                // Logout stores an empty string under "token" in the private "sp_name" preferences
                // rather than removing the key. commit writes it synchronously before finish
                // closes the screen.
                SharedPreferences shared = getSharedPreferences("sp_name", MODE_PRIVATE);
                SharedPreferences.Editor edit = shared.edit();

                //清空本地登录数据
                edit.putString("token", "");
                edit.commit();

                finish();
                break;
        }
    }
}
