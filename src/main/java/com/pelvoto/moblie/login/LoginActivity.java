/*
 * Signs a user in, either silently on start when a stored token exists or with the phone and
 * password typed into the form, and on success caches the returned session as the current user and
 * opens the main screen. Both success paths follow the same sequence: build a User from the
 * response, pass the cart count to ShoppingCache, save the isKaCompany flag in ACache and on the
 * user, cache the user, finish any running main screen, start a fresh one with action "home", then
 * close this page. The phone from the last password login is kept in ACache under "phone" and
 * written back into the form on each resume.
 */
package com.pelvoto.moblie.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelvoto.common.basic.BaseActivity;
import com.pelvoto.common.http.RespCallback;
import com.pelvoto.common.utils.ACache;
import com.pelvoto.common.utils.CheckUtil;
import com.pelvoto.common.utils.DeviceUtil;
import com.pelvoto.common.utils.ToastUtil;
import com.pelvoto.moblie.login.bean.RespLogin;
import com.pelvoto.moblie.login.http.HttpLogin;
import com.pelvoto.moblie.main.MainAct;
import com.pelvoto.moblie.shopping.cache.ShoppingCache;
import com.pelvoto.moblie.user.bean.User;
import com.pelvoto.moblie.user.cache.UserCache;
import com.pelvoto.store.R;

/**
 * 登陆页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView loginForm;
    private TextView loginSubmit;
    private TextView loginRegister;
    private TextView loginForgot;
    /**
     * Looks the field up by id on every call instead of keeping it in a field; login() and
     * onResume() both read it this way.
     */
    private EditText getLoginUserPhone() {
        return (EditText) findViewById(R.id.login_userPhone);
    }

    private EditText getLoginUserPwd() {
        return (EditText) findViewById(R.id.login_userPwd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        setTitle("登录");

        loginForm = (ScrollView) findViewById(R.id.login_form);
        loginSubmit = (TextView) findViewById(R.id.login_submit);
        loginRegister = (TextView) findViewById(R.id.login_register);
        loginForgot = (TextView) findViewById(R.id.login_forgot);

        loginSubmit.setOnClickListener(this);
        loginForgot.setOnClickListener(this);
        loginRegister.setOnClickListener(this);

        DeviceUtil.hideIme(getContext());
        // A non-empty cached token starts a login that needs no user input; if it succeeds, this
        // page closes before the form is used.
        if(!UserCache.getToken().isEmpty()) {
            HttpLogin.tokenLogin(new RespCallback<RespLogin>(RespLogin.class) {
                @Override
                public void onProcessSuccess(RespLogin data) {
                    User user = new User();
                    user.setToken(data.getData().getToken());
                    user.setIsLogin(true);
                    //设置购物车数量
                    user.setShoppingListCnt(data.getData().getShoppingListCnt());
                    // The count is set on the user first so that getShoppingListCntInt converts
                    // the server value that ShoppingCache then stores.
                    ShoppingCache.saveShoppingCnt(user.getShoppingListCntInt());
                    //设置是否审核成功
                    user.setVerifyStatus(data.getData().getIsVerify());
                    // isKaCompany is kept twice, as String.valueOf text in ACache and on the user
                    // object below.
                    ACache.get(LoginActivity.this).put("isKaCompany", String.valueOf(data.getData().getIsKaCompany()));
                    user.setIsKaCompany(data.getData().getIsKaCompany());
                    UserCache.setUser(user);
                    // Any existing main screen is finished, and a new one is started with
                    // CLEAR_TOP and action "home"; finishAfterTransition then closes this page.
                    MainAct.finishMainActivity();
                    Intent intent = new Intent(getContext(), MainAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("home");
                    startActivity(intent);
                    ActivityCompat.finishAfterTransition(LoginActivity.this);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //登陆自动填充手机号
        String userPhone = ACache.get(this).getAsString("phone");
        // This runs on every resume, so a phone typed before leaving the page is replaced by the
        // phone saved at the last successful password login.
        getLoginUserPhone().setText(userPhone);
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the three buttons registered in onCreate arrive here, and
        // any other id is ignored.
        switch (v.getId()) {
            case R.id.login_submit:
                login();
                break;
            case R.id.login_register:
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                startActivity(registerIntent);
                break;
            case R.id.login_forgot:
                Intent forgotIntent = new Intent(this, ForgotPasswordAct.class);
                startActivity(forgotIntent);
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Checks run in a fixed order and only the first failure is shown: empty phone, empty
        // password, phone format, then a password under 8 characters. For example, a valid phone
        // with a 7-character password shows only the length message.
        final String phone = getLoginUserPhone().getText().toString();
        String password = getLoginUserPwd().getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("手机号不能为空");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show("密码不能为空");
        } else if (!CheckUtil.isPhoneStyle(phone)) {
            ToastUtil.show("手机号不符合规范");
        } else if (password.length() < 8) {
            ToastUtil.show("密码长度不能小于8");
        } else {
            // The loading dialog is closed in onFinish below, not in the success or failure
            // handler.
            showLoadingDialog();
            HttpLogin.login(phone, password, new RespCallback<RespLogin>(RespLogin.class){

                @Override
                public void onProcessSuccess(RespLogin data) {
                    //保存手机号
                    ACache.get(LoginActivity.this).put("phone",phone);
                    User user = new User();
                    user.setToken(data.getData().getToken());
                    user.setIsLogin(true);
                    user.setShoppingListCnt(data.getData().getShoppingListCnt());
                    ShoppingCache.saveShoppingCnt(user.getShoppingListCntInt());
                    user.setVerifyStatus(data.getData().getIsVerify());
                    user.setIsKaCompany(data.getData().getIsKaCompany());
                    ACache.get(LoginActivity.this).put("isKaCompany", String.valueOf(data.getData().getIsKaCompany()));
                    UserCache.setUser(user);
                    MainAct.finishMainActivity();
                    Intent intent = new Intent(getContext(), MainAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setAction("home");
                    startActivity(intent);
                    ActivityCompat.finishAfterTransition(LoginActivity.this);
                }

                @Override
                public void onProcessFailure(RespLogin data) {
                    // A failure response is shown through its detail text only when it is
                    // non-null; with null, no message appears.
                    if(data!=null){
                        ToastUtil.show(data.getDetail());
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    dismissDialog();
                }
            });
        }
    }
}
