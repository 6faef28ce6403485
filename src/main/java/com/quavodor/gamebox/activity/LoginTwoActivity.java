/*
 * On tapping login, reads the two fields, checks that neither is empty and posts them to
 * LOGIN_URL; the answer is handled as JSON in the callback. Code 200 stores data.token through
 * SpUtils before setResult and finish, so the caller sees RESULT_OK only after the token is saved.
 * Any other code shows msg and keeps the screen open for another try.
 */
package com.quavodor.gamebox.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavodor.gamebox.NetAddress;
import com.quavodor.gamebox.R;
import com.quavodor.gamebox.tool.SpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Login with user name and password. On success the token is stored under "token" and the screen
 * closes with RESULT_OK; a refusal shows the server's message.
 */
public class LoginTwoActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mEtUsername;
    private EditText mEtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEtUsername = findViewById(R.id.et_username);
        mEtPassword = findViewById(R.id.et_password);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.iv_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves both the close button and the login button, told apart by view id.
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.tv_login:
                // Only the user name is trimmed; the password is sent exactly as typed, spaces
                // included.
                String username = mEtUsername.getText().toString().trim();
                String password = mEtPassword.getText().toString();
                // If either field is empty, a prompt is shown and no request is made.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请输入用户名和密码", Toast.LENGTH_SHORT).show();
                } else {
                    login(username, password);
                }
                break;
        }
    }

    private void login(String username, String password) {
        OkHttpUtils.post()
                .url(NetAddress.LOGIN_URL)
                .addHeader("sign", "YOUR_SIGN_KEY")
                .addParams("username", username)
                .addParams("password", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("登录", "登录" + call + e);
                        // A network failure only shows a toast; the screen stays open and no
                        // result is set.
                        Toast.makeText(LoginTwoActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // The answer is read as a generic JSON object, so code, msg and data.token
                        // are picked out by name.
                        JsonObject answer = JsonParser.parseString(s).getAsJsonObject();
                        if (answer.get("code").getAsInt() == 200) {
                            SpUtils.putString("token", answer.getAsJsonObject("data").get("token").getAsString());
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(LoginTwoActivity.this, answer.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
